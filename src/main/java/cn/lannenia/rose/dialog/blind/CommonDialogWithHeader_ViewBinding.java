/*
 * Extends the base dialog binding to attach CommonDialogWithHeader's header image and close
 * button. The close view is stored both as the mIvClose field and as closeView, and its debounced
 * click calls clickClose. unbind clears this class's references first and then calls the base
 * unbind.
 */
package cn.lannenia.rose.dialog.blind;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;
import cn.lannenia.rose.dialog.BaseDialog_ViewBinding;

public class CommonDialogWithHeader_ViewBinding extends BaseDialog_ViewBinding {
    private CommonDialogWithHeader target;

    private View closeView;

    public CommonDialogWithHeader_ViewBinding(final CommonDialogWithHeader target, View source) {
        // The base binding runs first, so inherited views are bound before this class adds its
        // own.
        super(target, source);
        this.target = target;

        View view;
        target.mIvHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'mIvHeader'", NetImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'clickClose'");
        target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickClose();
            }
        });
    }

    @Override
    public void unbind() {
        CommonDialogWithHeader target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvHeader = null;
        target.mIvClose = null;

        closeView.setOnClickListener(null);
        closeView = null;

        // The base unbind runs last, after this class has released its own views.
        super.unbind();
    }
}
