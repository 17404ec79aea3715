/*
 * Connects UpLoadAvatarActivity to its layout. The circle background, head image and complete
 * button fill the matching activity fields and get debounced clicks. The two exit buttons get
 * clicks only, and the progress and loading views fill fields only. Every click goes to the
 * activity's onClick, which switches on the view id. unbind clears the fields and all five
 * listeners and throws if it is called again.
 */
package cn.lannenia.rose.login;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.common.view.LoadingView;
import cn.lannenia.rose.R;

public class UpLoadAvatarActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound, set in the constructor and cleared by unbind.
     */
    public UpLoadAvatarActivity target;

    /**
     * Views kept only so unbind can remove their click listeners.
     */
    public View circleBgView;
    public View imageClickView;
    public View completeView;
    public View loginBackView;
    public View uploadBackView;

    public UpLoadAvatarActivity_ViewBinding(UpLoadAvatarActivity target, View view) {
        this.target = target;

        // findRequiredView throws if the layout lacks the id. The description string names the
        // field and method in that error.
        View circleBgClickView = Utils.findRequiredView(view, R.id.cnv_circle_bg_view, "field 'mViewCircleBg' and method 'onClick'");
        target.mViewCircleBg = circleBgClickView;
        circleBgView = circleBgClickView;
        circleBgClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View headImageClickView = Utils.findRequiredView(view, R.id.imv_head, "field 'mImageView' and method 'onClick'");
        // castView checks that the view found for imv_head is a NetImageView before assigning it
        // to mImageView.
        target.mImageView = Utils.castView(headImageClickView, R.id.imv_head, "field 'mImageView'", NetImageView.class);
        imageClickView = headImageClickView;
        headImageClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // The progress view is bound without a listener; onCreate only toggles its visibility.
        target.mViewProgress = Utils.findRequiredView(view, R.id.upload_loading, "field 'mViewProgress'");

        target.mLoadingView = Utils.findRequiredViewAsType(view, R.id.upload_progress_view, "field 'mLoadingView'", LoadingView.class);

        View completeClickView = Utils.findRequiredView(view, R.id.tv_sure, "field 'mTvComplete' and method 'onClick'");
        target.mTvComplete = Utils.castView(completeClickView, R.id.tv_sure, "field 'mTvComplete'", TextView.class);
        completeView = completeClickView;
        completeClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // The exit buttons have no activity field; their ids are enough for onClick.
        View loginBack = Utils.findRequiredView(view, R.id.upload_btn_back, "method 'onClick'");
        loginBackView = loginBack;
        loginBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View uploadBack = Utils.findRequiredView(view, R.id.upload_btn_finish, "method 'onClick'");
        uploadBackView = uploadBack;
        uploadBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        UpLoadAvatarActivity avatarActivity = target;
        // A second unbind sees target already null and throws.
        if (avatarActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        avatarActivity.mViewCircleBg = null;
        avatarActivity.mImageView = null;
        avatarActivity.mViewProgress = null;
        avatarActivity.mLoadingView = null;
        avatarActivity.mTvComplete = null;

        // Each listener is removed before its reference is dropped, so a cleared view no longer
        // calls into the activity.
        circleBgView.setOnClickListener(null);
        circleBgView = null;
        imageClickView.setOnClickListener(null);
        imageClickView = null;
        completeView.setOnClickListener(null);
        completeView = null;
        loginBackView.setOnClickListener(null);
        loginBackView = null;
        uploadBackView.setOnClickListener(null);
        uploadBackView = null;
    }

}
