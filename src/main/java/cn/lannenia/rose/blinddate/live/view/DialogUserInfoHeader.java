/*
 * Header of a user-info dialog. It inflates its layout into a parent and fills name, id, age with
 * a sex icon, height, province and badge views from a LiveUserInfo. Taps on the avatar, left
 * button, reward label and close icon become ClickListener callbacks. The views are assigned by
 * DialogUserInfoHeader_ViewBinding, so bind and the setters work only after the constructor has
 * run ButterKnife.bind.
 */
package cn.lannenia.rose.blinddate.live.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import core.app.main.dating.live.LiveUserInfo;
import app.core.rose.analytics.AnalyticsParams;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;

import java.util.Locale;

public class DialogUserInfoHeader {

    /**
     * Null until setOnItemClickListener is called; clicks are ignored until then.
     */
    public ClickListener listener;

    public interface ClickListener {
        // 点击头像
        void onHeaderClick();

        // 关闭
        void onCloseClick();
        // 点击我的打赏
        void onRewardClick();
        // 点击左按钮
        void onLeftButtonClick();
    }

    public NetImageView mIvHeader;

    public View mViewHeader;

    public TextView mTvName;

    public TextView mTvId;

    public TextView mTvAge;

    public TextView mTvHeight;

    public TextView mTvProvince;

    public TextView mTvRewardTop;

    public TextView mTvLeftButton;

    public ImageView mIvRedManMark;

    public ImageView mIvVerify;

    public View rootView;

    public DialogUserInfoHeader(ViewGroup parent) {
        // With a parent given, inflate attaches the layout and returns the parent itself, so
        // rootView is the parent group.
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_user_info_header, parent);
        ButterKnife.bind(this, rootView);
    }

    public void bind(LiveUserInfo userInfo) {
        // A null user leaves whatever was bound before.
        if (userInfo == null) {
            return;
        }

        mIvHeader.load(userInfo.getAvatar());
        mTvName.setText(userInfo.getName());
        // For example, a code of 123 is shown as "鹊桥ID:123".
        mTvId.setText(String.format(Locale.getDefault(), "鹊桥ID:%s", userInfo.getCode()));

        // Age is always formatted, even when it is 0, while height and province fall back to "保密".
        mTvAge.setText(mTvAge.getContext().getString(R.string.live_age_format, userInfo.getAge()));
        // Sex 1 gets the male icon; every other value, including 0, gets the female one.
        int sexImage = (userInfo.getSex() == 1) ? R.drawable.age_male : R.drawable.age_female;
        mTvAge.setCompoundDrawablesWithIntrinsicBounds(sexImage, 0, 0, 0);

        // Zero or negative heights show "保密".
        mTvHeight.setText(userInfo.getHeight() <= 0 ? "保密" : mTvHeight.getContext().getString(2131755243, userInfo.getHeight()));
        mTvProvince.setText(TextUtils.isEmpty(userInfo.getProvince()) ? "保密" : userInfo.getProvince());
        setRedManVisible(userInfo.isRedMan());
        mIvVerify.setVisibility(userInfo.isVerify() ? View.VISIBLE : View.GONE);

    }

    public void setRewardVisible(boolean visible) {
        mTvRewardTop.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void onClickView(View view) {
        // Ids not listed are ignored; mViewHeader is bound without a click handler, so it never
        // reaches here.
        switch (view.getId()) {
            case R.id.iv_user_header:
                if (this.listener != null) {
                    this.listener.onHeaderClick();
                }
                break;

            case R.id.btn_left:
                if (this.listener != null) {
                    this.listener.onLeftButtonClick();
                }
                break;

            case R.id.tv_user_rewards_header:
                if (this.listener != null) {
                    this.listener.onRewardClick();
                }
                break;

            case R.id.iv_close:
                if (this.listener != null) {
                    listener.onCloseClick();
                }
                break;
        }
    }

    public void setOnItemClickListener(ClickListener listener) {
        this.listener = listener;
    }

    public void setLeftButtonText(String text) {
        mTvLeftButton.setText(text);
    }

    public TextView getLeftButton() {
        return mTvLeftButton;
    }

    public void setRedManVisible(boolean visible) {
        this.mIvRedManMark.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
