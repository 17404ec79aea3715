/*
 * A bottom-anchored dialog for sending a gift on a post. Two GiftFragment tabs, normal and vip,
 * report selection back through onGiftSelected, which enables the send button and stores the
 * chosen gift in its tag. onViewClicked handles recharge, profile and send; send passes the tagged
 * gift to GiftSender with this dialog as the callback, and onGiftSent forwards the result to the
 * listener given to show. The dialog is registered on EventBus from onCreate to onDestroy, so
 * wallet and rose-change events keep the shown rose count current. Post info and model are read
 * from the arguments set in show.
 */
package cn.lannenia.rose.gift;

import androidx.fragment.app.FragmentManager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import lib.core.common.ClickUtil;
import core.app.common.ParamsBuilder;
import core.kit.common.pager.TabPagerAdapter;
import core.kit.common.pager.TabPages;
import app.core.common.stat.EventReporter;
import app.core.main.account.AccountUtils;
import cn.core.feature.data.track.TrackHelper;
import cn.core.feature.event.OpenProfileEvent;
import cn.core.feature.event.RoseChangeEvent;
import cn.core.feature.event.WalletInfoEvent;
import lib.core.app.gift.GiftSender;
import cn.core.feature.gift.OnGiftSelectListener;
import cn.core.feature.gift.OnGiftSendListener;
import app.core.rose.analytics.AnalyticsParams;
import core.app.main.util.indicator.IndicatorHelper;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.GiftCellBean;
import cn.lannenia.rose.money.charge.RechargeDialog;

import com.trello.rxlifecycle3.components.support.RxDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class GiftPanelDialog extends RxDialogFragment implements OnGiftSelectListener, OnGiftSendListener {
    /**
     * Set after show() in the static helper rather than stored in the arguments, so it stays null
     * unless a caller passed one.
     */
    public OnGiftSendListener listener;
    public ViewGroup mIndicatorNormalVip;
    public NetImageView mIvAvatar;
    public LinearLayout mTopUi;
    public TextView mTvCharge;
    public TextView mTvProfileButton;
    public TextView mTvRoseNum;
    public TextView mTvSendGift;
    public TextView mTvToName;
    public ViewPager mViewGiftNormalVip;
    public PostBean postInfo;
    public Unbinder unbinder;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stop receiving events
        EventBus.getDefault().unregister(this);
    }

    public static void show(FragmentManager fManager, PostBean postInfo, int model) {
        show(fManager, postInfo, null, model);
    }

    /**
     * Arguments are attached before show, so post_info and model are in place when the view is
     * created and read.
     */
    public static void show(FragmentManager fManager, PostBean postInfo, OnGiftSendListener listener, int model) {
        GiftPanelDialog dialog = new GiftPanelDialog();
        Bundle data = new Bundle();
        data.putParcelable("post_info", postInfo);
        data.putInt("model", model);
        dialog.setArguments(data);
        dialog.show(fManager, GiftPanelDialog.class.getName());
        dialog.setListener(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_gift_panel, container, false);
        this.unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Unbinder unbinder = this.unbinder;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 2 is STYLE_NO_FRAME, combined with the bottom dialog theme.
        setStyle(2, R.style.MyDialogStyleBottom);
        // start receiving events
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Wrap-content height, match-parent width, gravity 80 (Gravity.BOTTOM) and no dimming
            // place the panel along the bottom without darkening what lies behind it; the window
            // exists by onStart.
            params.height = -2;
            params.width = -1;
            params.gravity = 80;
            params.dimAmount = 0.0f;
            window.setAttributes(params);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadPostInfo must come before bindPostInfo, which reads postInfo; the indicator is bound
        // after the pager has its adapter.
        initGiftPager();
        bindIndicator();
        loadPostInfo();
        bindPostInfo();
    }

    public final void bindIndicator() {
        IndicatorHelper.bind(this.mIndicatorNormalVip, this.mViewGiftNormalVip);
    }

    public final void initGiftPager() {
        TabPages.Builder pagerBuilder = new TabPages.Builder(getContext());
        Bundle b = new Bundle();
        b.putString("gift_type", "normal_gift");
        pagerBuilder.addWithArgs(getString(R.string.gift_tab_normal), GiftFragment.class, b);
        Bundle b2 = new Bundle();
        b2.putString("gift_type", "vip_gift");
        pagerBuilder.addWithArgs(getString(R.string.gift_tab_vip), GiftFragment.class, b2);
        this.mViewGiftNormalVip.setAdapter(new TabPagerAdapter(getChildFragmentManager(), pagerBuilder.build()) {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object object = super.instantiateItem(container, position);
                // The select listener is attached to each item the pager instantiates, so every
                // GiftFragment it hands back reports its selection to this dialog.
                if (object instanceof GiftFragment) {
                    ((GiftFragment) object).setOnSelectedListener(GiftPanelDialog.this);
                }
                return object;
            }
        });
    }

    public final int getModel() {
        Bundle b = getArguments();
        if (b != null) {
            // A missing model key defaults to 1, but missing arguments give 0; both values go
            // through toBizType for reporting.
            return b.getInt("model", 1);
        }
        return 0;
    }

    public final void loadPostInfo() {
        Bundle b = getArguments();
        if (b != null) {
            this.postInfo = (PostBean) b.getParcelable("post_info");
        }
    }

    public final void bindPostInfo() {
        if (this.postInfo != null) {
            String gifId = this.postInfo.id;
            // The target header is hidden unless showTarget is set and toUser exists.
            if (!this.postInfo.showTarget || this.postInfo.toUser == null) {
                this.mTopUi.setVisibility(8);
            } else {
                this.mIvAvatar.loadAvatar(this.postInfo.toUser.toUserAvatar, 0);
                this.mTvToName.setText(this.postInfo.toUser.toUserName);
            }
            String track = buildTrackInfo();
            int bizType = getBizType();
            EventReporter.report(getContext(), -231L, bizType, "", track);
            EventReporter.report(getContext(), -232L, bizType, "", track);
        }
        refreshRoseNum();
    }

    public final String buildTrackInfo() {
        if (this.postInfo != null) {
            // Biz type 3 tracks the post's relation; type 5 with a target builds from giftCount
            // and source; any other type sends empty analytics params, and no post at all gives an
            // empty string.
            if (getBizType() == 3) {
                ParamsBuilder paramsBuilder = AnalyticsParams.newParams();
                paramsBuilder.put("relation", this.postInfo.relation);
                return paramsBuilder.build().toString();
            } else if (getBizType() == 5 && this.postInfo.toUser != null) {
                return TrackHelper.build(this.postInfo.toUser.giftCount, this.postInfo.source);
            } else {
                ParamsBuilder paramsBuilder2 = AnalyticsParams.newParams();
                return paramsBuilder2.build().toString();
            }
        } else {
            return "";
        }
    }

    public final int getBizType() {
        return AnalyticsParams.toBizType(getModel());
    }

    public void onViewClicked(View view) {
        // isFastClick drops rapid repeat taps before any branch runs.
        if (!ClickUtil.isFastClick()) {
            int bizType = getBizType();
            switch (view.getId()) {
                case R.id.tv_gift_charge_button /*2131297042*/:
                    RechargeDialog.show(getChildFragmentManager(), getModel(), AnalyticsParams.buildRechargeParams(getModel(), this.postInfo));
                    EventReporter.reportClick(getContext(), -231L, bizType, "", buildTrackInfo(), "");
                    return;
                case R.id.tv_profile_button /*2131297160*/:
                    if (!(this.postInfo == null || this.postInfo.toUser == null)) {
                        EventBus.getDefault().post(new OpenProfileEvent(this.postInfo.toUser.giftCount));
                        return;
                    }
                    return;
                case R.id.tv_submit /*2131297186*/:
                    // The tag is the gift set by onGiftSelected; when it is null nothing is sent,
                    // though the click is still reported below.
                    GiftCellBean selectGift = (GiftCellBean) view.getTag();
                    if (selectGift != null) {
                        GiftSender.send(getContext(), view, this.postInfo, getModel(), selectGift.id, selectGift.price, selectGift.min_num, this, this);
                    }
                    // A VIP gift under biz type 4 is reported with its own event id instead of the
                    // normal send event.
                    if (bizType == 4 && selectGift != null && TextUtils.equals(selectGift.type, "VIP")) {
                        EventReporter.reportClick(getContext(), -2031L, bizType, "", buildTrackInfo(), "");
                        return;
                    } else {
                        EventReporter.reportClick(getContext(), -232L, bizType, "", buildTrackInfo(), "");
                        return;
                    }
                default:
                    return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfo(WalletInfoEvent info) {
        refreshRoseNum();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoseChange(RoseChangeEvent change) {
        // The event carries a change amount, which is added to the stored count rather than
        // replacing it.
        AccountUtils.setRoseCount(AccountUtils.getRoseCount() + change.getChange());
        refreshRoseNum();
    }

    public void refreshRoseNum() {
        TextView textView = this.mTvRoseNum;
        // Events can still arrive after onDestroyView has run unbind, because unregistering only
        // happens in onDestroy, so the view is checked before use.
        if (textView != null) {
            textView.setText(String.valueOf(AccountUtils.getRoseCount()));
        }
    }

    public void setListener(OnGiftSendListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGiftSelected(GiftCellBean giftCell) {
        boolean enable;
        // Deselecting passes either null or an unselected bean, and both disable the send button.
        if (giftCell == null || !giftCell.getSelected()) {
            enable = false;
        } else {
            enable = true;
        }
        this.mTvSendGift.setEnabled(enable);
        // The tag is overwritten even with null, so a later send tap never uses a gift that is no
        // longer selected.
        this.mTvSendGift.setTag(giftCell);
    }

    @Override
    public void onGiftSent(int count) {
        OnGiftSendListener listener = this.listener;
        if (listener != null) {
            // Passes the count reported by the send on to the caller's listener, if one was set.
            listener.onGiftSent(count);
        }
    }
}
