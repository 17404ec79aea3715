/*
 * Binds BaseDialog's title, message and button views from a source view and routes taps on the two
 * button containers to BaseDialog.click. The constructor writes straight into the target's public
 * fields. unbind clears those fields, detaches both click listeners and drops the target, and it
 * may run only once. Subclass bindings call this constructor first and this unbind last.
 */
package cn.lannenia.rose.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.rose.R;

public class BaseDialog_ViewBinding implements Unbinder {
  public BaseDialog target;

  public View cancelView;

  public View confirmView;

  /**
   * Each required lookup fails with an exception naming the field if the id is missing from source
   * or has the wrong type.
   */
  public BaseDialog_ViewBinding(final BaseDialog target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.mTvMessage, "field 'mTvMessage'", TextView.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.mTvConfirm, "field 'mTvConfirm'", TextView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.mTvCancel, "field 'mTvCancel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mViewCancel, "field 'mViewCancel' and method 'click'");
    target.mViewCancel = Utils.castView(view, R.id.mViewCancel, "field 'mViewCancel'", LinearLayout.class);
    cancelView = view;
    // DebouncingOnClickListener collapses a quick double tap into one, so a single tap reaches
    // click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mViewConfirm, "field 'mViewConfirm' and method 'click'");
    target.mViewConfirm = Utils.castView(view, R.id.mViewConfirm, "field 'mViewConfirm'", LinearLayout.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BaseDialog target = this.target;
    // A second unbind throws here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvMessage = null;
    target.mTvConfirm = null;
    target.mTvCancel = null;
    target.mViewCancel = null;
    target.mViewConfirm = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
