/*
 * Connects BlindUserInfoDialog to its inflated views and routes their clicks. The send-message and
 * chat views are stored in dialog fields and given debounced listeners. The loading and empty
 * views are only stored, and the more view only gets a listener. All three listeners call the
 * dialog's onClick, which tells them apart by view id. unbind clears every field and listener once
 * and throws if called again.
 */
package cn.lannenia.rose.dialog.blind;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.common.view.LoadingView;
import cn.lannenia.rose.R;
import cn.lannenia.rose.view.EmptyView;

public class BlindUserInfoDialog_ViewBinding implements Unbinder {
    private BlindUserInfoDialog target;

    private View sendMessageView;
    private View chatView;
    private View moreView;

    public BlindUserInfoDialog_ViewBinding(final BlindUserInfoDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and castView then checks
        // that the view is a TextView before it is stored.
        view = Utils.findRequiredView(source, R.id.tv_send_message, "field 'mTvSendMessage' and method 'onClick'");
        target.mTvSendMessage = Utils.castView(view, R.id.tv_send_message, "field 'mTvSendMessage'", TextView.class);
        sendMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_chat, "field 'mTvChat' and method 'onClick'");
        target.mTvChat = Utils.castView(view, R.id.tv_chat, "field 'mTvChat'", TextView.class);
        chatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", LoadingView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", EmptyView.class);
        // The more view is kept only so that unbind can detach its listener; the dialog has no
        // field for it.
        view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClick'");
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BlindUserInfoDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a second unbind hit the exception above.
        this.target = null;

        target.mTvSendMessage = null;
        target.mTvChat = null;
        target.mLoadingView = null;
        target.mEmptyView = null;

        sendMessageView.setOnClickListener(null);
        sendMessageView = null;
        chatView.setOnClickListener(null);
        chatView = null;
        moreView.setOnClickListener(null);
        moreView = null;
    }
}
