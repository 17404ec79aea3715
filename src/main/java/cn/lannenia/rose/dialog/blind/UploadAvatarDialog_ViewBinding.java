/*
 * Binds the upload-avatar dialog's views on top of the base dialog binding. The view with id
 * dialog_to_upload is looked up as a required view, and its debounced clicks call the dialog's
 * onClick. unbind detaches that listener and then lets the base binding release its own views.
 */
package cn.lannenia.rose.dialog.blind;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.rose.R;
import cn.lannenia.rose.dialog.BaseDialog_ViewBinding;

public class UploadAvatarDialog_ViewBinding extends BaseDialog_ViewBinding {
    public UploadAvatarDialog dialog;
    public View clickButton;

    public UploadAvatarDialog_ViewBinding(final UploadAvatarDialog target, View source) {
        super(target, source);
        this.dialog = target;
        // findRequiredView throws if the layout lacks this id, so a layout that does not match
        // fails when binding rather than on the first click.
        View view = Utils.findRequiredView(source, R.id.dialog_to_upload, "method 'onClick'");
        this.clickButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A null dialog means unbind already ran, so a second call ends in the exception below
        // instead of passing silently.
        if (this.dialog != null) {
            this.dialog = null;
            this.clickButton.setOnClickListener(null);
            this.clickButton = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
