/*
 * Profile screen variant whose body is a FollowListFragment embedded as a child. The profile
 * header is inflated separately, bound by ButterKnife and added as that list's header view.
 * bindProfile extends the base binding with the follow button, signature and live start reminder.
 * Follow and unfollow go through a lazily created AttentionController, whose callbacks flip the
 * cached profile's attention flag and redraw the button. The signed-in user can edit the live
 * start reminder in a dialog; the new text is stored on the profile and sent through the host
 * activity.
 */
package cn.lannenia.rose.my.profile;

import androidx.fragment.app.FragmentTransaction;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Optional;

import app.core.common.toast.ToastUtil;
import app.core.common.net.error.ApiError;
import app.core.main.account.AccountUtils;
import common.base.widget.dialog.ConfirmListener;
import app.core.base.mvp.ui.list.BaseListFragment;
import core.app.main.list.follow.FollowListFragment;
import core.app.main.social.attention.AttentionCallback;
import core.app.main.social.attention.AttentionController;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.UserProfileBean;
import cn.lannenia.rose.dialog.CommonEditDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.google.gson.JsonObject;

public class RedUserProfileFragment extends ProfileBaseFragment implements View.OnClickListener, AttentionCallback {

    public TextView mTvTimeDesc;
    public View mViewLiveTime;
    public TextView mSignTitle;
    public View mViewSign;
    public TextView mTvSign;

    public View headerView;
    public AttentionController attentionController;
    public FollowListFragment listFragment;


    @Override
    public int getLayoutId() {
        return R.layout.my_layout_user_profile_red;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header is inflated without a parent and bound with ButterKnife, so the view fields
        // refer to views inside this header.
        headerView = View.inflate(mContext, R.layout.my_layout_red_profile, null);
        ButterKnife.bind(this, headerView);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        listFragment = new FollowListFragment();
        // Tab changes in the list are forwarded to the host activity through switchTab.
        listFragment.setTabSwitchListener((position) -> {
            switchTab(position);
        });
        Bundle bundle = getArguments();
        if (null != bundle) {
            // The list reuses this fragment's own arguments Bundle, uid included, with "from" set
            // to true. Both fragments therefore share one Bundle object.
            bundle.putBoolean("from", true);
            listFragment.setArguments(bundle);
        }
        ft.replace(R.id.layout_containers, listFragment, BaseListFragment.class.getName());
        // commit runs asynchronously. The header is therefore added in a posted runnable, after
        // the list has had a chance to create its adapter.
        ft.commit();
        view.post(() -> {
            addHeaderView();
            setSignTitle();
        });
    }

    public final void addHeaderView() {
        // Does nothing when the list or its adapter is not ready; the call is not retried.
        if (null == listFragment) return;
        BaseQuickAdapter adapter = listFragment.mAdapter;
        if (null != adapter && null != headerView) {
            adapter.addHeaderView(headerView);
            listFragment.refreshAdapter();
        }
    }

    @Override
    public void bindProfile(UserProfileBean userProfileBean) {
        super.bindProfile(userProfileBean);
        // This variant hides the status text.
        if (mTvStatus != null)
            mTvStatus.setVisibility(View.GONE);
        // 关注状态
        updateAttentionButton(userProfileBean);
        // The signature views are only ever shown here, never hidden, so an empty signature leaves
        // them as the layout defines.
        if (!TextUtils.isEmpty(userProfileBean.sign)) {
            if (null != mViewSign)
                mViewSign.setVisibility(View.VISIBLE);
            if (null != mTvSign)
                mTvSign.setText(userProfileBean.sign);
        }
        // Compares the loaded profile's uid, whereas isSelf compares userId from the arguments.
        final boolean isLoginUser = userProfileBean.uid == AccountUtils.getUserId();
        // 设置直播开始时间
        if (null != mTvTimeDesc)
            mTvTimeDesc.setText(userProfileBean.live_start_remind);
        if (null != mViewLiveTime)
            mViewLiveTime.setEnabled(isLoginUser);
        if (!isLoginUser) {
            if (null != mViewLiveTime)
                mViewLiveTime.setVisibility(TextUtils.isEmpty(userProfileBean.live_start_remind) ? View.GONE : View.VISIBLE);
            if (null != mTvTimeDesc)
                mTvTimeDesc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_my_red_clock, 0, 0, 0);
        } else {
            if (null != mTvTimeDesc)
                mTvTimeDesc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_my_red_clock, 0, R.drawable.ic_arrow_right_white, 0);
        }
    }

    public final void setSignTitle() {
        if (null != mSignTitle) mSignTitle.setText(R.string.my_text_about_me);
    }

    /**
     * 更新关注按钮状态
     *
     * @param bean 用户资料
     */
    public final void updateAttentionButton(UserProfileBean bean) {
        if (mTvButton == null) {
            return;
        }
        // The button is hidden on the user's own profile. Otherwise it is re-wired on each call:
        // followed shows the followed title in gray on a stroked background, and not followed
        // shows the follow text in white on the primary background.
        if (isSelf()) {
            mTvButton.setVisibility(View.GONE);
        } else {
            mTvButton.setVisibility(View.VISIBLE);
            mTvButton.setOnClickListener(this);
            mTvButton.setText(bean.isAttention() ? R.string.own_attention_title : R.string.own_attention);
            mTvButton.setTextColor(ContextCompat.getColor(mContext, bean.isAttention() ? R.color.color_5e656c : R.color.white));
            mTvButton.setBackgroundResource(bean.isAttention() ? R.drawable.btn_gray_stroke_border : R.drawable.btn_primary);
        }
    }

    public void refreshList() {
        if (null != listFragment)
            listFragment.refresh();
    }

    public final void updateLiveStartRemind(final String text) {
        // Returns early when the text equals the current reminder, including when both are null.
        // Otherwise the profile, the label and the server update together with flag 1. profile
        // must already be bound.
        if (null == mTvTimeDesc || TextUtils.equals(text, profile.live_start_remind))
            return;
        profile.live_start_remind = text;
        mTvTimeDesc.setText(text);
        JsonObject params = new JsonObject();
        params.addProperty("live_start_remind", text);
        params.addProperty("live_start_remind_flag", Integer.valueOf(1));
        sendProfileParams(params);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // profile must be bound before this click. The follow state is read from the cached
        // profile, while the request uses userId from the arguments.
        if (id == R.id.tv_title) { // 关注
            if (attentionController == null)
                attentionController = new AttentionController(mContext, this, this);
            if (profile.isAttention()) {
                attentionController.unfollow(userId);
            } else {
                attentionController.follow(userId);
            }
        }
    }

    @Override
    public void onFollowResult(long uid, boolean isSuccess, ApiError error) {
        // On success, the cached profile is marked as followed and the button redrawn, then a
        // toast confirms it. On failure, the error message is shown. The uid argument is not
        // compared with the profile shown.
        if (isSuccess) {
            if (profile != null) {
                profile.setAttention(true);
                updateAttentionButton(profile);
            }
            ToastUtil.show(mContext, R.string.my_attention_success);
        } else {
            ToastUtil.showText(mContext, error.getMessage());
        }
    }

    @Override
    public void onUnfollowResult(long uid, boolean isSuccess, ApiError error) {
        // Mirrors the follow result but shows no toast on success.
        if (isSuccess) {
            if (profile != null) {
                profile.setAttention(false);
                updateAttentionButton(profile);
            }
        } else {
            ToastUtil.showText(mContext, error.getMessage());
        }
    }

    @Optional
    public void onViewClicked() {
        // Only the signed-in user's own profile opens the editor.
        if (null == profile || profile.uid != AccountUtils.getUserId())
            return;
        CommonEditDialog dialog = new CommonEditDialog(mContext);
        // The dialog limits input to 15 characters with a counter and starts from the current
        // reminder. Confirm passes the text to updateLiveStartRemind, which ignores unchanged
        // text.
        dialog.setMaxLength(15);
        dialog.setContentHeight(50);
        dialog.setShowLetterCount(true);
        dialog.setInitialText(profile.live_start_remind);
        dialog.setTitleText(getString(R.string.my_live_time_title));
        dialog.setConfirmText(getString(R.string.app_complete));
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                String content = dialog.getText();
                updateLiveStartRemind(content);
            }
        });
        dialog.showDialog();
    }
}
