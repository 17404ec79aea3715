/*
 * Connects BlindCommentMemberDialog to its inflated views. The constructor looks up the two text
 * views and stores them in the dialog's fields, then attaches debounced click listeners to two
 * container views, and both listeners call the dialog's onClick. unbind reverses this once,
 * clearing the fields and listeners; a second call throws.
 */
package cn.lannenia.rose.dialog.blind;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.rose.R;

public class BlindCommentMemberDialog_ViewBinding implements Unbinder {
    private BlindCommentMemberDialog target;

    private View refuseView;
    private View acceptView;

    public BlindCommentMemberDialog_ViewBinding(final BlindCommentMemberDialog target, View source) {
        this.target = target;

        View view;
        target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_refuse, "field 'mTvCancel'", TextView.class);
        target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_accept, "field 'mTvConfirm'", TextView.class);
        // The click targets are the surrounding refuse and accept views, not the text views, so
        // those two references are kept only to detach their listeners in unbind.
        view = Utils.findRequiredView(source, R.id.view_refuse, "method 'onClick'");
        refuseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_accept, "method 'onClick'");
        acceptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BlindCommentMemberDialog target = this.target;
        // Because target is set to null before anything else is cleared, unbind works only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvCancel = null;
        target.mTvConfirm = null;

        refuseView.setOnClickListener(null);
        refuseView = null;
        acceptView.setOnClickListener(null);
        acceptView = null;
    }
}
