/*
 * Binds TagsDialog's title, its cancel and confirm views and its fragment container by id, and
 * routes both buttons through debouncing listeners into onViewClicked. The buttons are also held
 * here so unbind can remove their listeners after clearing the dialog's fields. A second unbind
 * throws.
 */
package cn.lannenia.rose.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import cn.lannenia.rose.R;

public class TagsDialog_ViewBinding implements Unbinder {
  public TagsDialog target;

  public View cancelView;

  public View confirmView;

  public TagsDialog_ViewBinding(final TagsDialog target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The cancel and confirm views each fill a dialog field and a local slot that is used only for
    // detaching in unbind.
    view = Utils.findRequiredView(source, R.id.tv_tags_cancel, "field 'mViewCancel' and method 'onViewClicked'");
    target.mViewCancel = view;
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tags_confirm, "field 'mViewConnfirm' and method 'onViewClicked'");
    target.mViewConnfirm = view;
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The container is bound so onViewCreated can reset its layout height.
    target.mContainer = Utils.findRequiredView(source, R.id.fl_tags_container, "field 'mContainer'");
  }

  @Override
  public void unbind() {
    TagsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mViewCancel = null;
    target.mViewConnfirm = null;
    target.mContainer = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
