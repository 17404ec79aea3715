/*
 * Drives the live-room tip bar for going on mic: an apply button plus a countdown strip that asks
 * the user to pay. updateApplyState is the entry point, and it switches the button between idle
 * and applying or starts on-mic billing. For VIP users, billing runs in repeating five-minute
 * rounds: near each round's end the presenter is asked whether charging is allowed, and the
 * round's end bills through requestUpMic. Success keeps the rounds going, while a refusal or
 * failure moves to a 30-second pay countdown. Both timers and all result callbacks share the
 * fields declared below and run their work through the presenter.
 */
package cn.lannenia.rose.blinddate.live.view;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import org.greenrobot.eventbus.EventBus;

import app.core.base.fragment.BaseFragment;
import app.core.common.toast.ToastUtil;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiError;
import app.core.main.account.AccountUtils;
import lib.core.app.live.room.LiveTrackUtils;
import lib.core.app.live.room.controller.LiveStatusCallback;
import lib.core.app.live.room.controller.RoomInfoProvider;
import lib.core.app.live.room.LiveStatusPresenter;
import lib.core.app.event.UpMicSuccessEvent;
import app.core.rose.analytics.AnalyticsParams;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.LiveRoomInfo;
import cn.lannenia.rose.money.charge.RechargeDialog;

public class LiveStatusTipFragment extends BaseFragment {

    TextView mTvApply;
    TextView mTvApplyDesc;
    View mApplyLayout;
    TextView mTvCountTime;
    TextView mTvToPay;
    View mCountTimeLayout;

    private String roomId;
    private LiveStatusPresenter presenter;
    private boolean isVip;
    private CountDownTimer applyTimer;
    private CountDownTimer payCountTimer;
    private boolean paidUpMic = false;
    /**
     * Billing-check progress within a round: 1 means not yet asked, 2 means the request is in
     * flight, and 3 means an answer has arrived.
     */
    private int applyState = 1;
    /**
     * Set by the first tick of the pay countdown and read by requestUpMic to decide whether to
     * cancel that countdown or start one.
     */
    private boolean countingDown = false;
    /**
     * True from the first tick of an apply round until its onFinish; read by requestUpMic to
     * decide whether to start or cancel the round timer.
     */
    private boolean timerRunning = false;
    private boolean allowCharge = true;


    private LiveStatusCallback callback;
    private RoomInfoProvider roomInfoProvider;


    @Override
    public
    @LayoutRes
    int getLayoutId() {
        return R.layout.layout_live_status_tip;
    }

    /**
     * Reads the room id from the arguments and caches the VIP flag for the fragment's life, then
     * draws the idle state so the button shows before any state update arrives.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            roomId = args.getString("room_id");
        }
        isVip = AccountUtils.isVip();
        presenter = new LiveStatusPresenter(mContext, this);
        updateApplyState(1);
    }

    public void setCallback(LiveStatusCallback callback) {
        this.callback = callback;
    }

    public void setRoomInfoProvider(RoomInfoProvider provider) {
        roomInfoProvider = provider;
    }

    @Override
    public void onDestroyView() {
        // Timers are cancelled first so that no tick or finish callback touches the views after
        // they are destroyed.
        cancelApplyTimer();
        cancelPayCountTimer();
        super.onDestroyView();
    }

    /**
     * 取消5分钟上麦计时
     */
    private void cancelApplyTimer() {
        if (applyTimer != null) {
            applyTimer.cancel();
            applyTimer = null;
        }
    }

    /**
     * 请求计费状态，结果写入 applyState 与 allowCharge
     */
    private void checkChargeStatus() {
        // Moving to 2 right away stops the every-second tick from sending the request again while
        // it is pending.
        applyState = 2;
        presenter.checkChargeStatus(new ApiCallback<String>() {
            @Override
            public void onSuccess(@Nullable String model) {
                applyState = 3;
                allowCharge = true;
            }

            @Override
            public void onFail(@Nullable ApiError error) {
                // Any failure still ends the check with state 3. Only code 8002 sets allowCharge
                // here, but each round starts it as false, so any failure leaves charging refused.
                if (error != null && error.getCode() == 8002) {
                    allowCharge = false;
                }
                applyState = 3;
            }
        });
    }

    public void applyUpMic() {
        if (callback != null) {
            callback.applyUpMic();
        }
        // If there is no provider or room info, tracking still runs with 0 as the host id and the
        // source.
        LiveRoomInfo roomInfo = roomInfoProvider == null ? null : roomInfoProvider.getRoomInfo();
        LiveTrackUtils.trackApplyClick(mContext, roomInfo == null ? 0 : roomInfo.getHostId(), roomInfo == null ? 0 : roomInfo.from);
    }

    private void hideApplyLayout() {
        mApplyLayout.setVisibility(View.GONE);
    }

    private void hideCountTimeLayout() {
        mCountTimeLayout.setVisibility(View.GONE);
    }

    private void showApplyLayout() {
        mApplyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 未申请上麦
     */
    private void showIdle() {
        showApplyLayout();
        hideCountTimeLayout();
        mTvApplyDesc.setText(isVip ? "上麦20玫瑰" : "免费申请");
        mTvApplyDesc.setVisibility(View.VISIBLE);
        mTvApply.setTextColor(Color.WHITE);
        mTvApply.setText("申请相亲");
    }

    /**
     * 申请中
     */
    private void showApplying() {
        showApplyLayout();
        hideCountTimeLayout();
        mApplyLayout.setVisibility(View.VISIBLE);
        mCountTimeLayout.setVisibility(View.GONE);
        int color = ColorUtils.setAlphaComponent(Color.WHITE, 178);
        mTvApply.setTextColor(color);
        mTvApply.setText("申请中");
        mTvApplyDesc.setVisibility(View.GONE);
    }

    private void showCountTimeLayout() {
        // Tracking fires only when the strip turns visible, so calling this on every tick logs one
        // impression per showing.
        if (mCountTimeLayout.getVisibility() != View.VISIBLE) {
            mCountTimeLayout.setVisibility(View.VISIBLE);
            if (roomInfoProvider == null || roomInfoProvider.getRoomInfo() == null) return;
            LiveRoomInfo roomInfo = roomInfoProvider.getRoomInfo();
            LiveTrackUtils.trackPayTip(mContext, true, roomInfo.getHostId(), roomInfo.from);
        }
    }

    /**
     * 30秒付费倒计时，结束后隐藏倒计时布局
     */
    private void startPayCountDown() {
        // Runs for 30 s with a 1 s tick. Each tick shows the remaining whole seconds with the pay
        // button hidden, and the finish hands control back to the callback.
        payCountTimer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showCountTimeLayout();
                countingDown = true;
                long time = millisUntilFinished / 1000;
                mTvToPay.setVisibility(View.GONE);
                mTvCountTime.setText(getString(R.string.pay_join_text, time));
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onPayCountDownFinish();
                }
                hideCountTimeLayout();
            }
        };
        payCountTimer.start();
    }

    /**
     * 5分钟上麦计时，每轮结束时请求计费
     */
    private void startApplyTimer() {
        // Each round resets the check to "not asked" and charging to refused. Only a successful
        // check in this round turns allowCharge back on.
        applyState = 1;
        allowCharge = false;
        hideCountTimeLayout();
        applyTimer = new CountDownTimer(5 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerRunning = true;
                long time = millisUntilFinished / 1000;
                // Integer division truncates, so 34 500 ms left gives 34 and triggers the check
                // about 35 s before the round ends. The applyState test makes it fire once per
                // round.
                if (time < 35 && applyState == 1) {
                    checkChargeStatus();
                }
                // Once the check has said no, from 30 s down the strip shows the pay button and
                // the remaining seconds, e.g. 30000 ms gives 30.
                if (time <= 30 && applyState == 3 && !allowCharge) {
                    showCountTimeLayout();
                    mTvToPay.setVisibility(View.VISIBLE);
                    mTvCountTime.setText(getString(R.string.pay_text, time));
                }
            }

            @Override
            public void onFinish() {
                timerRunning = false;
                // If charging was refused, the pay countdown starts. Otherwise a new round begins
                // at once, and in both cases billing is requested for the finished round.
                if (applyState == 3 && !allowCharge) {
                    startPayCountDown();
                } else {
                    startApplyTimer();
                }
                requestUpMic(true);
            }
        };
        applyTimer.start();
    }

    /**
     * 取消付费倒计时
     */
    private void cancelPayCountTimer() {
        if (payCountTimer != null) {
            payCountTimer.cancel();
            payCountTimer = null;
        }
    }

    public void toPlay() {
        LiveRoomInfo roomInfo = roomInfoProvider != null ? roomInfoProvider.getRoomInfo() : null;
        // The recharge dialog opens even without room info, using 0 ids. The pay-tip click is
        // tracked only when room info exists.
        RechargeDialog.show(getChildFragmentManager(), 1, LiveTrackUtils.buildRechargeArgs(roomInfo == null ? 0 : roomInfo.getHostId(), roomInfo == null ? 0 : roomInfo.from));
        if (roomInfo == null) return;
        LiveTrackUtils.trackPayTip(mContext, false, roomInfo.getHostId(), roomInfo.from);
    }

    /**
     * Bills one on-mic period. fromTimeout marks a bill made at the end of a five-minute round,
     * which is the only case that shows the timeout toasts.
     */
    private void requestUpMic(final boolean fromTimeout) {
        presenter.chargeUpMic(roomId, new ApiCallback<String>() {
            @Override
            public void onSuccess(@Nullable String model) {
                // A successful bill ends any pay countdown and restarts the rounds if they had
                // stopped, e.g. after a failed bill cancelled them.
                if (countingDown) {
                    cancelPayCountTimer();
                    hideCountTimeLayout();
                }
                if (!timerRunning) {
                    startApplyTimer();
                }
                if (paidUpMic) {
                    ToastUtil.showToast(mContext, "上麦成功，消费20玫瑰");
                }
                if (fromTimeout) {
                    ToastUtil.showToast(mContext, "上麦已满5分钟，消费20玫瑰");
                }
                EventBus.getDefault().post(new UpMicSuccessEvent());
            }

            @Override
            public void onFail(@Nullable ApiError error) {
                // A failure starts the paid countdown once and stops the round timer, so the user
                // must pay before rounds resume.
                if (!countingDown) {
                    startPayCountDown();
                }
                if (timerRunning) {
                    cancelApplyTimer();
                }
                if (fromTimeout) {
                    ToastUtil.showToast(mContext, "计费失败 " + error.getMessage());
                }
                // paidUpMic is cleared before the retry, so a first on-mic bill is retried only
                // once, as a non-timeout request.
                if (paidUpMic) {
                    paidUpMic = false;
                    requestUpMic(false);
                }
            }
        });
    }

    public void updateApplyState(int state) {
        // Returns early when the fragment is not attached, since the branches below touch views
        // and the context.
        if (!isAdded()) return;
        switch (state) {
            case 0:
                break;
            case 1:
            case 4:
                showIdle();
                break;
            case 2:
            case 3:
                //申请中
                showApplying();
                LiveRoomInfo roomInfo1 = roomInfoProvider == null ? null : roomInfoProvider.getRoomInfo();
                if (roomInfo1 != null) {
                    LiveTrackUtils.trackApplying(mContext, roomInfo1.getHostId(), roomInfo1.from);
                }
                break;
            // Going on mic hides the apply button. Only VIP users get billing: rounds start and
            // the first on-mic bill is sent at once, with paidUpMic marking it for the charge
            // toast.
            case 5:
                hideApplyLayout();
                if (isVip) {
                    startApplyTimer();
                    paidUpMic = true;
                    requestUpMic(false);
                }
                LiveRoomInfo roomInfo = roomInfoProvider == null ? null : roomInfoProvider.getRoomInfo();
                if (roomInfo != null) {
                    LiveTrackUtils.trackUpMic(mContext, roomInfo.getHostId(), roomInfo.from);
                }
                break;
            case 6:
                // Leaving the mic hides the pay strip, stops the rounds and returns the button to
                // idle.
                hideCountTimeLayout();
                cancelApplyTimer();
                showIdle();
                break;
        }
    }
}
