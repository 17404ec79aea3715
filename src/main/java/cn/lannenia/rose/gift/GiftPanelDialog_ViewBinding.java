/*
 * Looks up the gift panel's views in a given root view, stores them in the dialog's fields, and
 * wires three of them to the dialog's onViewClicked method; unbind later reverses both steps. The
 * constructor must run after the dialog's layout exists, because each lookup is required and fails
 * when its id is absent, putting the quoted field text in the error. The three clickable views are
 * also kept here, because unbind needs them to remove the listeners after the dialog's own fields
 * have been cleared.
 */
package cn.lannenia.rose.gift;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;

public class GiftPanelDialog_ViewBinding implements Unbinder {
  public GiftPanelDialog target;

  /**
   * Kept only so unbind can detach the click listener, since the dialog's own mTvProfileButton is
   * nulled first.
   */
  public View profileButtonView;

  public View chargeView;

  public View sendGiftView;

  public GiftPanelDialog_ViewBinding(final GiftPanelDialog target, View source) {
    this.target = target;

    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", NetImageView.class);
    target.mTvToName = Utils.findRequiredViewAsType(source, R.id.tv_to_name, "field 'mTvToName'", TextView.class);
    target.mIndicatorNormalVip = Utils.findRequiredViewAsType(source, R.id.indicator_normal_gift, "field 'mIndicatorNormalVip'", ViewGroup.class);
    target.mViewGiftNormalVip = Utils.findRequiredViewAsType(source, R.id.vp_gift_normal, "field 'mViewGiftNormalVip'", ViewPager.class);
    View view;
    // Looked up as a plain View first so the same reference can be cast into the field, saved for
    // unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_profile_button, "field 'mTvProfileButton' and method 'onViewClicked'");
    target.mTvProfileButton = Utils.castView(view, R.id.tv_profile_button, "field 'mTvProfileButton'", TextView.class);
    profileButtonView = view;
    // The debouncing listener drops rapid repeat taps, so one tap makes one call into
    // onViewClicked; all three buttons share that method and pass the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gift_charge_button, "field 'mTvCharge' and method 'onViewClicked'");
    target.mTvCharge = Utils.castView(view, R.id.tv_gift_charge_button, "field 'mTvCharge'", TextView.class);
    chargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSendGift' and method 'onViewClicked'");
    target.mTvSendGift = Utils.castView(view, R.id.tv_submit, "field 'mTvSendGift'", TextView.class);
    sendGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvRoseNum = Utils.findRequiredViewAsType(source, R.id.tv_rose_num, "field 'mTvRoseNum'", TextView.class);

    target.mTopUi = Utils.findRequiredViewAsType(source, R.id.ll_top_ui, "field 'mTopUi'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GiftPanelDialog target = this.target;
    // A second unbind call throws, so each binding must be paired with exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAvatar = null;
    target.mTvToName = null;
    target.mIndicatorNormalVip = null;
    target.mViewGiftNormalVip = null;
    target.mTvProfileButton = null;
    target.mTvCharge = null;
    target.mTvSendGift = null;
    target.mTvRoseNum = null;

    target.mTopUi = null;

    // Clearing the listeners stops these views from holding the dialog through the anonymous
    // listeners, which capture target.
    profileButtonView.setOnClickListener(null);
    profileButtonView = null;
    chargeView.setOnClickListener(null);
    chargeView = null;
    sendGiftView.setOnClickListener(null);
    sendGiftView = null;
  }
}
