/*
 * Binds the layout's publish container into MainActivity.mFlPublish, failing if the view is
 * missing, and clears that field on unbind.
 */
package cn.lannenia.rose.main;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import cn.lannenia.rose.R;

public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mFlPublish = Utils.findRequiredViewAsType(source, R.id.fl_main_publish, "field 'mFlPublish'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mFlPublish = null;
    }
}
