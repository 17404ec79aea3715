/*
 * Keeps one shared publish button whose inflated view can be moved between containers. Its look
 * follows status codes that arrive over a local broadcast: onReceive hands each "publish_action"
 * intent to onPublishStatus, which stores the code, notifies listeners and drives the
 * ProgressView. While publishing, the ring makes a slow simulated climb; it then either switches
 * straight to the final views or runs quickly to 100%. The receiver is registered in the
 * constructor and removed only by release, which also cancels the animation, detaches the view and
 * drops the listeners.
 */
package cn.lannenia.rose.main.view;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.lannenia.rose.R;

import app.core.common.toast.ToastUtil;
import lib.app.feature.login.LoginUtils;
import lib.core.app.util.AnalyticsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 发布 按钮
 */
public class PublishButton extends BroadcastReceiver {
    /**
     * Set on the first getInstance call and kept, so later calls get this object whatever context
     * they pass.
     */
    public static PublishButton instance;
    public Context context;
    public View rootView;
    /**
     * Status codes: -1 none, 1 and 2 in progress, 3 after PublishService's error, 4 after its success. They arrive in the
     * "status" extra of a "publish_action" broadcast.
     */
    public int status = -1;
    public int progressValue = 0;
    public ValueAnimator animator;
    public ImageView mIvPublishFailed;
    public ProgressView mProgressView;
    public View mViewPublish;
    public TextView mTvPublishCount;
    public View mRootPublishView;

    public interface PublishListener {
        void onPublished();

        void onFailed();
    }

    public List<PublishListener> listeners = new ArrayList<>();

    public static PublishButton getInstance(Context context) {
        if (instance == null) {
            instance = new PublishButton(context);
        }
        return instance;
    }

    /**
     * The order matters: the views must be inflated and bound before restoreIfLoggedIn reaches
     * refreshViews, which uses the bound fields.
     */
    public PublishButton(Context context) {
        this.context = context;
        inflateRootView();
        registerReceiver();
        restoreIfLoggedIn();
    }

    public final void inflateRootView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.view_publish_button, null);
        ButterKnife.bind(this, rootView);
    }

    /**
     * A view can have only one parent, so the root view is removed from any earlier container
     * before addView. Attaching to the current parent again only makes that parent visible.
     */
    public void attachTo(ViewGroup parent) {
        parent.setVisibility(View.VISIBLE);
        ViewParent currentParent = rootView.getParent();
        if (currentParent == parent) {
            return;
        }
        if (currentParent != null) {
            ((ViewGroup) currentParent).removeView(rootView);
        }
        parent.addView(rootView);
    }

    /**
     * A logged-in user starts at status 3, which refreshViews shows with mIvPublishFailed visible
     * and mViewPublish hidden.
     */
    public final void restoreIfLoggedIn() {
        if (!LoginUtils.isLogin()) {
            return;
        }
        status = 3;
        refreshViews();
    }

    public final void registerReceiver() {
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(this, new IntentFilter("publish_action"));
    }

    public void release() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        detachRootView();
        listeners.clear();
        LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(this);
    }

    public void detachRootView() {
        ViewParent viewParent = rootView.getParent();
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeView(rootView);
        }
    }

    /**
     * With status 3 the button stays enabled even when the count is zero. Status 4 or -1 falls
     * back to the idle look, which showIdleState skips while a progress animation is still
     * updating.
     */
    public void setCount(int count) {
        rootView.setVisibility(View.VISIBLE);
        mTvPublishCount.setText(String.valueOf(count));
        boolean enabled = count > 0 || isPublished();
        rootView.setEnabled(enabled);
        if (isFailed() || (status == -1)) {
            showIdleState();
        }
    }

    /**
     * Taps do nothing while status is 1 or 2; otherwise they open the /me/publish route.
     */
    public void onClick() {
        if (!isInProgress()) {
            AnalyticsUtils.navigate("/me/publish", null);
        }
    }

    public final boolean isInProgress() {
        if (status == 1 || status == 2) {
            return true;
        }
        return false;
    }

    public final boolean isFailed() {
        return status == 4;
    }

    public final boolean isPublished() {
        return status == 3;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "publish_action")) {
            // A missing status extra reads as -1; onPublishStatus stores it but takes no other
            // action.
            int status = intent.getIntExtra("status", -1);
            String message = intent.getStringExtra("message");
            onPublishStatus(status, message);
        }
    }

    /**
     * Only 1, 3 and 4 change the display. Status 2, or any other code, is just stored, where
     * isInProgress and setCount read it.
     */
    public void onPublishStatus(int status, String message) {
        this.status = status;
        switch (status) {
            case 1:
                startProgressAnimation();
                break;
            // For 3 and 4, listeners are told before the animation settles, and the message toast
            // appears one second later.
            case 3:
                for (PublishListener listener : listeners) {
                    listener.onPublished();
                }
                finishAnimation();
                showDelayedToast(message);
                break;
            case 4:
                for (PublishListener listener : listeners) {
                    listener.onFailed();
                }
                finishAnimation();
                showDelayedToast(message);
                break;
        }
    }


    public boolean progressActive = false;

    /**
     * The first phase climbs through 0, 30, 50 and 60 to a random 80–89 over 15 seconds. Passing
     * true makes advanceProgress start when this phase ends without a cancel.
     */
    public final void startProgressAnimation() {
        progressValue = randomStartProgress();
        animator = animateProgress(true, 0, 30, 50, 60, progressValue);
    }

    /**
     * randomTargetProgress still sees the old target, so from 85 the next target is 89 to 93.
     * Passing false ends the chain after this second 15-second phase.
     */
    public final void advanceProgress() {
        int progressStart = progressValue;
        progressValue = randomTargetProgress();
        animator = animateProgress(false, progressStart, progressValue);
    }

    /**
     * The live value is read before cancel, so the closing run starts where the ring currently is.
     * cancel fires onAnimationCancel before onAnimationEnd, and the cancelled flag stops that end
     * from starting advanceProgress.
     */
    public final void finishAnimation() {
        if (animator != null && animator.isRunning()) {
            progressValue = (Integer) animator.getAnimatedValue();
            animator.cancel();
        }
        // Status 3 switches the views at once. For any other status the ring runs to 100 in one
        // second, and refreshViews runs when that animation ends.
        if (isPublished()) {
            refreshViews();
        } else {
            animateFrom(progressValue);
        }
    }

    public final int randomStartProgress() {
        Random random = new Random();
        return 80 + random.nextInt(10);
    }

    public final int randomTargetProgress() {
        Random random = new Random();
        return 4 + progressValue + random.nextInt(5);
    }

    /**
     * Each frame writes the value to the ring and sets progressActive, which the end and cancel
     * callbacks clear; showIdleState reads that flag.
     */
    public final ValueAnimator animateProgress(final boolean endOnFinished, int... values) {
        mProgressView.setVisibility(View.VISIBLE);
        mViewPublish.setVisibility(View.GONE);
        mIvPublishFailed.setVisibility(View.GONE);
        ValueAnimator animator = ValueAnimator.ofInt(values);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(15 * 1000);
        animator.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            mProgressView.setProgress(value);
            progressActive = true;
        });

        animator.addListener(new AnimatorListenerAdapter() {
            // Held per animator, so a cancel suppresses chaining only for the animator that was
            // cancelled.
            private boolean cancelled;

            @Override
            public void onAnimationEnd(Animator animation) {
                progressActive = false;
                if (endOnFinished && !cancelled) {
                    advanceProgress();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                progressActive = false;
            }
        });
        animator.start();
        return animator;

    }

    public final void animateFrom(int progress) {
        ValueAnimator animator = ValueAnimator.ofInt(progress, 100);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            mProgressView.setProgress(value);
            progressActive = true;
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressActive = false;
                refreshViews();
            }
        });
        animator.start();
    }

    public final void showIdleState() {
        // progress may still be animating
        if (progressActive) {
            return;
        }
        mProgressView.setVisibility(View.GONE);
        mViewPublish.setVisibility(View.VISIBLE);
        mIvPublishFailed.setVisibility(View.GONE);
    }

    /**
     * mIvPublishFailed shows only for status 3, mViewPublish for every other status, and the ring
     * is always hidden.
     */
    public final void refreshViews() {
        mProgressView.setVisibility(View.GONE);
        mIvPublishFailed.setVisibility(isPublished() ? View.VISIBLE : View.GONE);
        mViewPublish.setVisibility(isPublished() ? View.GONE : View.VISIBLE);
    }

    public void addOnPublishListener(PublishListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PublishListener lis) {
        listeners.remove(lis);
    }

    /**
     * Posting through the view runs the toast on the UI thread one second later.
     */
    public final void showDelayedToast(String message) {
        mIvPublishFailed.postDelayed(() -> ToastUtil.showToast(context, message), 1000);
    }
}
