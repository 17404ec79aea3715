/*
 * Connects RechargeActivity's layout to its fields. The constructor looks up five views by id and
 * casts each to its declared type. It also attaches debouncing click listeners to the right title
 * and the back icon, and both call onViewClicked. unbind reverses this once: it clears the fields
 * and listeners and refuses a second call.
 */
package cn.lannenia.rose.money.charge;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import cn.lannenia.rose.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  public RechargeActivity target;

  public View rightTitleView;

  public View backView;

  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent or the view has another type, so a layout
    // missing any of these ids fails at bind time.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRoseNum = Utils.findRequiredViewAsType(source, R.id.tv_rose_num, "field 'mTvRoseNum'", TextView.class);
    target.mRostContainer = Utils.findRequiredViewAsType(source, R.id.fl_rost_container, "field 'mRostContainer'", FrameLayout.class);
    // tv_right_title is both a field and a click target. A single lookup is cast for the field and
    // also kept in rightTitleView for unbind.
    view = Utils.findRequiredView(source, R.id.tv_right_title, "field 'mTvRightTitle' and method 'onViewClicked'");
    target.mTvRightTitle = Utils.castView(view, R.id.tv_right_title, "field 'mTvRightTitle'", TextView.class);
    rightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvPromotionDesc = Utils.findRequiredViewAsType(source, R.id.tv_promotion_desc, "field 'mTvPromotionDesc'", TextView.class);
    // iv_back has no field; it is kept only so its listener can be detached later.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RechargeActivity target = this.target;
    // A null target means unbind already ran, and the exception makes a second call fail loudly.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvTitle = null;
    target.mTvRoseNum = null;
    target.mRostContainer = null;
    target.mTvRightTitle = null;
    target.mTvPromotionDesc = null;

    // Listeners are removed so these views no longer call into the activity after unbind.
    rightTitleView.setOnClickListener(null);
    rightTitleView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
