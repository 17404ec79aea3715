/*
 * Connects VipActivity's layout to its fields. The constructor looks up eight views by id and
 * casts each to its declared type, two of them to NetImageView. It then attaches debouncing
 * listeners to the back icon and the right title, and both call onViewClicked. unbind clears all
 * eight fields, detaches both listeners and throws on a second call.
 */
package cn.lannenia.rose.money.charge;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;

public class VipActivity_ViewBinding implements Unbinder {
  public VipActivity target;

  public View backView;

  public View rightTitleView;

  public VipActivity_ViewBinding(final VipActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the requested class, so the
    // layout must contain every one of these ids.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRostContainer = Utils.findRequiredViewAsType(source, R.id.fl_rost_container, "field 'mRostContainer'", FrameLayout.class);
    target.mIvDesc = Utils.findRequiredViewAsType(source, R.id.iv_desc, "field 'mIvDesc'", NetImageView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", NetImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mViewVip = Utils.findRequiredViewAsType(source, R.id.view_vip, "field 'mViewVip'", LinearLayout.class);
    target.mViewNoVip = Utils.findRequiredViewAsType(source, R.id.view_no_vip, "field 'mViewNoVip'", LinearLayout.class);
    target.mTvPromotionDesc = Utils.findRequiredViewAsType(source, R.id.tv_promotion_desc, "field 'mTvPromotionDesc'", TextView.class);
    // The back icon and the right title have no fields. They are kept only so unbind can detach
    // their listeners.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // onViewClicked has no case for tv_right_title, so this tap passes the fast-click check and
    // then does nothing.
    view = Utils.findRequiredView(source, R.id.tv_right_title, "method 'onViewClicked'");
    rightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    VipActivity target = this.target;
    // A null target means the bindings are already cleared, and the exception stops a double
    // unbind.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvTitle = null;
    target.mRostContainer = null;
    target.mIvDesc = null;
    target.mIvAvatar = null;
    target.mTvName = null;
    target.mViewVip = null;
    target.mViewNoVip = null;
    target.mTvPromotionDesc = null;

    // Removing the listeners stops later taps from calling onViewClicked on an activity whose
    // fields are now null.
    backView.setOnClickListener(null);
    backView = null;
    rightTitleView.setOnClickListener(null);
    rightTitleView = null;
  }
}
