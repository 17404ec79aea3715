/*
 * Binds MatchRedManActivity's close and share views from source to debouncing click listeners that
 * forward to the activity's onClick. Both views are kept so that unbind can detach them.
 */
package cn.lannenia.rose.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.rose.R;

public class MatchRedManActivity_ViewBinding implements Unbinder {
  public MatchRedManActivity target;

  public View closeView;

  public View shareView;

  public MatchRedManActivity_ViewBinding(final MatchRedManActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id, naming onClick as the method that needed it.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MatchRedManActivity target = this.target;
    // Guards against a second unbind, which would otherwise call methods on views already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    closeView.setOnClickListener(null);
    closeView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
