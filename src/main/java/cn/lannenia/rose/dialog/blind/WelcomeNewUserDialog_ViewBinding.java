/*
 * Looks up the welcome dialog's age, height and province text views as required views, on top of
 * the header dialog binding. unbind nulls them before releasing the inherited views, and a second
 * unbind throws because target is already null.
 */
package cn.lannenia.rose.dialog.blind;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.lannenia.rose.R;

public class WelcomeNewUserDialog_ViewBinding extends CommonDialogWithHeader_ViewBinding {
    public WelcomeNewUserDialog target;

    public WelcomeNewUserDialog_ViewBinding(WelcomeNewUserDialog target, View source) {
        super(target, source);
        this.target = target;
        // Each lookup throws if the id is missing or the view is not a TextView, so layout errors
        // surface as soon as the dialog binds.
        target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", TextView.class);
        target.mTvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'mTvHeight'", TextView.class);
        target.mTvProvince = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'mTvProvince'", TextView.class);
    }

    @Override
    public void unbind() {
        WelcomeNewUserDialog target = this.target;
        if (target != null) {
            this.target = null;
            target.mTvAge = null;
            target.mTvHeight = null;
            target.mTvProvince = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
