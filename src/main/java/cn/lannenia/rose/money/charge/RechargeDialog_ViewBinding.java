/*
 * Wires RechargeDialog's inflated view. The constructor finds the balance text, the recharge
 * button and the two channel rows by id, and casts each to its field type. It attaches debouncing
 * listeners to the button, both rows and the close icon, and each calls onViewClicked. unbind,
 * reached through the dialog's onDestroyView, clears those fields, detaches the four listeners and
 * throws if called a second time.
 */
package cn.lannenia.rose.money.charge;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import cn.lannenia.rose.R;

public class RechargeDialog_ViewBinding implements Unbinder {
  public RechargeDialog target;

  public View rechargeView;

  public View wechatView;

  public View aliView;

  public View closeView;

  public RechargeDialog_ViewBinding(final RechargeDialog target, View source) {
    this.target = target;

    View view;
    // The balance text is a field only and gets no listener.
    target.mTvRoseNum = Utils.findRequiredViewAsType(source, R.id.tv_rose_num, "field 'mTvRoseNum'", TextView.class);
    // Each of the three clickable fields is found once, cast for its field and kept in a View
    // field so unbind can later remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_recharge_num, "field 'mTvRecharge' and method 'onViewClicked'");
    target.mTvRecharge = Utils.castView(view, R.id.tv_recharge_num, "field 'mTvRecharge'", TextView.class);
    rechargeView = view;
    // DebouncingOnClickListener ignores a tap that follows another too closely, so quick repeated
    // taps do not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_pay_wechat, "field 'mPayWechat' and method 'onViewClicked'");
    target.mPayWechat = Utils.castView(view, R.id.fl_pay_wechat, "field 'mPayWechat'", FrameLayout.class);
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_pay_ali, "field 'mPayAli' and method 'onViewClicked'");
    target.mPayAli = Utils.castView(view, R.id.fl_pay_ali, "field 'mPayAli'", FrameLayout.class);
    aliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The close icon has no field; closeView exists only for unbind.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RechargeDialog target = this.target;
    // A null target means the bindings were already cleared, and a second unbind throws instead of
    // carrying on.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvRoseNum = null;
    target.mTvRecharge = null;
    target.mPayWechat = null;
    target.mPayAli = null;

    // Listeners are removed so no later click calls onViewClicked on a dialog whose fields are now
    // null.
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    aliView.setOnClickListener(null);
    aliView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
