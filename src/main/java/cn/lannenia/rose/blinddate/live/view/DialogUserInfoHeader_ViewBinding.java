/*
 * Generated view binding for DialogUserInfoHeader. The constructor looks up each view by id and
 * assigns it to the matching field. For the avatar, reward label, left button and close icon, it
 * also installs a debounced click listener that calls onClickView with the tapped view, and
 * onClickView tells them apart by id. Those four clickable views are kept in fields so unbind can
 * remove their listeners, and unbind also nulls every field it set on the target.
 */
package cn.lannenia.rose.blinddate.live.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;

public class DialogUserInfoHeader_ViewBinding implements Unbinder{
    public DialogUserInfoHeader target;
    /**
     * Kept only so unbind can detach the listener; the same goes for the other three view fields.
     */
    public View headerView;
    public View rewardTopView;
    public View leftButtonView;
    public View closeView;

    public DialogUserInfoHeader_ViewBinding(DialogUserInfoHeader target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent; the text is the description used in that
        // error.
        View view = Utils.findRequiredView(source, R.id.iv_user_header, "field 'mIvHeader' and method 'onClickView'");
        // castView throws if the found view is not a NetImageView.
        target.mIvHeader = Utils.castView(view, R.id.iv_user_header, "field 'mIvHeader'", NetImageView.class);
        headerView = view;
        // Debouncing drops a click arriving right after another, so one tap calls onClickView
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // Bound without a listener, unlike the avatar.
        target.mViewHeader = Utils.findRequiredView(source, R.id.iv_user_header_empty, "field 'mViewHeader'");
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvName'", TextView.class);
        target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_user_wechat_id, "field 'mTvId'", TextView.class);
        target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_user_age, "field 'mTvAge'", TextView.class);
        target.mTvHeight = Utils.findRequiredViewAsType(source, R.id.tv_user_height, "field 'mTvHeight'", TextView.class);
        target.mTvProvince = Utils.findRequiredViewAsType(source, R.id.tv_user_address, "field 'mTvProvince'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_user_rewards_header, "field 'mTvRewardTop' and method 'onClickView'");
        target.mTvRewardTop = Utils.castView(view, R.id.tv_user_rewards_header, "field 'mTvRewardTop'", TextView.class);
        rewardTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_left, "field 'mTvLeftButton' and method 'onClickView'");
        target.mTvLeftButton = Utils.castView(view, R.id.btn_left, "field 'mTvLeftButton'", TextView.class);
        leftButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mIvRedManMark = Utils.findRequiredViewAsType(source, R.id.iv_red_man_mark, "field 'mIvRedManMark'", ImageView.class);
        target.mIvVerify = Utils.findRequiredViewAsType(source, R.id.iv_verify, "field 'mIvVerify'", ImageView.class);
        // The close icon gets a click handler but no field on the target.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClickView'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    @Override
    public void unbind() {
        DialogUserInfoHeader target = this.target;
        // Calling unbind twice throws, since the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvHeader = null;
        target.mViewHeader = null;
        target.mTvName = null;
        target.mTvId = null;
        target.mTvAge = null;
        target.mTvHeight = null;
        target.mTvProvince = null;
        target.mTvRewardTop = null;
        target.mTvLeftButton = null;
        target.mIvRedManMark = null;
        target.mIvVerify = null;

        // Removing the listeners stops clicks on still-attached views from calling into the
        // released header.
        headerView.setOnClickListener(null);
        headerView = null;
        rewardTopView.setOnClickListener(null);
        rewardTopView = null;
        leftButtonView.setOnClickListener(null);
        leftButtonView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
