/*
 * Sends clicks on MessageFragment's friend view to clickToFriend, debounced, and removes that
 * listener again on unbind.
 */
package cn.lannenia.rose.message;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.rose.R;

public class MessageFragment_ViewBinding implements Unbinder {

  public MessageFragment target;

  public View viewFriend;

  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.friend, "method 'clickToFriend'");
    viewFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickToFriend(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled right after this check, so any second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target = null;

    // viewFriend is assumed to be set, which holds only if the constructor completed.
    viewFriend.setOnClickListener(null);
    viewFriend = null;
  }
}
