/*
 * Connects three views of ShowMoreDialog's layout to its onClick through debouncing listeners. The
 * views are matched by the same numeric ids that onClick switches on. Each view is kept so unbind
 * can detach its listener.
 */
package cn.lannenia.rose.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

public class ShowMoreDialog_ViewBinding implements Unbinder {
  public ShowMoreDialog target;

  public View secondaryActionView;

  public View primaryActionView;

  public View cancelView;

  public ShowMoreDialog_ViewBinding(final ShowMoreDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the id to be present in the layout, so the layout and the cases in
    // onClick must change together.
    view = Utils.findRequiredView(source, 2131297178, "method 'onClick'");
    secondaryActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297127, "method 'onClick'");
    primaryActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297038, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Unbind may run only once. The dialog has no bound fields to clear, only the listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    secondaryActionView.setOnClickListener(null);
    secondaryActionView = null;
    primaryActionView.setOnClickListener(null);
    primaryActionView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
