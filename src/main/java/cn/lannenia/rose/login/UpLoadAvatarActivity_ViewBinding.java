package cn.lannenia.rose.login;

import android.view.View;
import android.widget.TextView;

import b.c.b_2;
import b.c.c_2;

import butterknife.Unbinder;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.common.view.LoadingView;
import cn.lannenia.rose.R;

/**
 * Binds activity_upload_avatar views into target. All five clickable views share one onClick,
 * which dispatches by view id, so each listener simply passes its view through.
 */
public class UpLoadAvatarActivity_ViewBinding implements Unbinder {
    public UpLoadAvatarActivity target;

    public View circleBgView;
    public View imageClickView;
    public View completeView;
    public View loginBackView;
    public View uploadBackView;

    public UpLoadAvatarActivity_ViewBinding(UpLoadAvatarActivity target, View view) {
        this.target = target;

        View circleBgClickView = c_2.a(view, R.id.cnv_circle_bg_view, "field 'mViewCircleBg' and method 'onClick'");
        target.mViewCircleBg = circleBgClickView;
        circleBgView = circleBgClickView;
        circleBgClickView.setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                target.onClick(view);
            }
        });

        View headImageClickView = c_2.a(view, R.id.imv_head, "field 'mImageView' and method 'onClick'");
        target.mImageView = c_2.a(headImageClickView, R.id.imv_head, "field 'mImageView'", NetImageView.class);
        imageClickView = headImageClickView;
        headImageClickView.setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                target.onClick(view);
            }
        });

        // mViewProgress is bound as a plain View; onCreate only toggles its visibility.
        target.mViewProgress = c_2.a(view, R.id.upload_loading, "field 'mViewProgress'");

        target.mLoadingView = c_2.c(view, R.id.upload_progress_view, "field 'mLoadingView'", LoadingView.class);

        View completeClickView = c_2.a(view, R.id.tv_sure, "field 'mTvComplete' and method 'onClick'");
        target.mTvComplete = c_2.a(completeClickView, R.id.tv_sure, "field 'mTvComplete'", TextView.class);
        completeView = completeClickView;
        completeClickView.setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                target.onClick(view);
            }
        });

        // upload_btn_back and upload_btn_finish get listeners but no fields. onCreate picks which
        // one is visible through findViewById.
        View loginBack = c_2.a(view, R.id.upload_btn_back, "method 'onClick'");
        loginBackView = loginBack;
        loginBack.setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                target.onClick(view);
            }
        });

        View uploadBack = c_2.a(view, R.id.upload_btn_finish, "method 'onClick'");
        uploadBackView = uploadBack;
        uploadBack.setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void a() {
        UpLoadAvatarActivity avatarActivity = target;
        if (avatarActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        avatarActivity.mViewCircleBg = null;
        avatarActivity.mImageView = null;
        avatarActivity.mViewProgress = null;
        avatarActivity.mLoadingView = null;
        avatarActivity.mTvComplete = null;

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
