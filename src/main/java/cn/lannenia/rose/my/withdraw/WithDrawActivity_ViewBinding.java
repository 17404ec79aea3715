/*
 * Connects WithDrawActivity's view fields to the inflated layout and routes clicks on seven views
 * to its onViewClicked. The constructor finds each required view by id and casts it to the field's
 * type. For each clickable view it keeps its own reference so that unbind can remove the listener.
 * unbind clears the target's fields and these listeners, and may run only once.
 */
package cn.lannenia.rose.my.withdraw;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import cn.lannenia.rose.R;
import cn.lannenia.rose.view.TypeFontTextView;

public class WithDrawActivity_ViewBinding implements Unbinder {
    public WithDrawActivity target;

    /**
     * Held only so unbind can detach listeners. backView, progressView and protocolView have no
     * matching field on the activity.
     */
    public View rightTitleView;
    public View alipayView;
    public View wechatView;
    public View withdrawButtonView;
    public View backView;
    public View progressView;
    public View protocolView;

    public WithDrawActivity_ViewBinding(final WithDrawActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field in the error that is raised if the id is missing
        // from the layout or has the wrong type.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_right_title, "field 'mTvRightTitle' and method 'onViewClicked'");
        target.mTvRightTitle = Utils.castView(view, R.id.tv_right_title, "field 'mTvRightTitle'", TextView.class);
        rightTitleView = view;
        // A DebouncingOnClickListener suppresses rapid repeat clicks shared across such listeners.
        // It forwards the view so that onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvWithDrawMoney = Utils.findRequiredViewAsType(source, R.id.tv_with_draw_money, "field 'mTvWithDrawMoney'", TypeFontTextView.class);
        target.mTvHandFee = Utils.findRequiredViewAsType(source, R.id.tv_hand_fee, "field 'mTvHandFee'", TypeFontTextView.class);
        target.mTvTaxFee = Utils.findRequiredViewAsType(source, R.id.tv_tax_fee, "field 'mTvTaxFee'", TypeFontTextView.class);
        target.mTvRealMoney = Utils.findRequiredViewAsType(source, R.id.tv_real_money, "field 'mTvRealMoney'", TypeFontTextView.class);
        target.mTvLowMoneyTip = Utils.findRequiredViewAsType(source, R.id.tv_low_money_tip, "field 'mTvLowMoneyTip'", TextView.class);
        // viewAlipay and viewWechat stay plain Views, because BindOption looks up their children
        // itself.
        view = Utils.findRequiredView(source, R.id.view_alipay, "field 'viewAlipay' and method 'onViewClicked'");
        target.viewAlipay = view;
        alipayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_wechat, "field 'viewWechat' and method 'onViewClicked'");
        target.viewWechat = view;
        wechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_with_draw_button, "field 'mTvWithdrawButton' and method 'onViewClicked'");
        target.mTvWithdrawButton = Utils.castView(view, R.id.tv_with_draw_button, "field 'mTvWithdrawButton'", TextView.class);
        withdrawButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound only as a field with no listener. Taps go to iv_protocol, whose click toggles this
        // view's selected state.
        target.mIvProtocolSelect = Utils.findRequiredViewAsType(source, R.id.iv_protocol_select, "field 'mIvProtocolSelect'", ImageView.class);
        // Back, progress and protocol are bound only to the click method and are stored only for
        // unbind.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_with_draw_progress, "method 'onViewClicked'");
        progressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_protocol, "method 'onViewClicked'");
        protocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads and nulls target first, so a second call throws instead of clearing the fields
        // twice.
        WithDrawActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls the activity's view fields so they no longer point at the detached layout.
        target.mTvTitle = null;
        target.mTvRightTitle = null;
        target.mTvWithDrawMoney = null;
        target.mTvHandFee = null;
        target.mTvTaxFee = null;
        target.mTvRealMoney = null;
        target.mTvLowMoneyTip = null;
        target.viewAlipay = null;
        target.viewWechat = null;
        target.mTvWithdrawButton = null;
        target.mIvProtocolSelect = null;

        // Removes each listener, since every anonymous listener captures target.
        rightTitleView.setOnClickListener(null);
        rightTitleView = null;
        alipayView.setOnClickListener(null);
        alipayView = null;
        wechatView.setOnClickListener(null);
        wechatView = null;
        withdrawButtonView.setOnClickListener(null);
        withdrawButtonView = null;
        backView.setOnClickListener(null);
        backView = null;
        progressView.setOnClickListener(null);
        progressView = null;
        protocolView.setOnClickListener(null);
        protocolView = null;
    }
}
