/*
 * Wires BlindUserInfoDialogByHost's views. The constructor looks up the send-message, chat and
 * more views in source and stores the first two as TextViews on the target. It gives all three
 * views debouncing listeners that call target.onClick. Each view is kept so that unbind can detach
 * its listener, and unbind also clears the target's fields.
 */
package cn.lannenia.rose.dialog.blind;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.rose.R;

public class BlindUserInfoDialogByHost_ViewBinding implements Unbinder {
  public BlindUserInfoDialogByHost target;

  public View sendMessageView;

  public View chatView;

  public View moreView;

  public BlindUserInfoDialogByHost_ViewBinding(BlindUserInfoDialogByHost target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field and method names if the layout lacks this id.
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
    // Only a click handler is attached here; the dialog has no field for this view.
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
    BlindUserInfoDialogByHost target = this.target;
    // A second unbind throws, since the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSendMessage = null;
    target.mTvChat = null;

    sendMessageView.setOnClickListener(null);
    sendMessageView = null;
    chatView.setOnClickListener(null);
    chatView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
