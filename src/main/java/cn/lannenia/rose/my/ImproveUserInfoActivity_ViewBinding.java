/*
 * Connects ImproveUserInfoActivity's view fields to the layout under source. The constructor looks
 * up each required view and stores it in the target's field. It then gives one debounced click
 * listener per id, and each listener forwards the tap to target.onClick. unbind undoes both steps:
 * it nulls every field and detaches every listener. The target and the clickViews array are the
 * state the two methods share, and unbind may run only once.
 */
package cn.lannenia.rose.my;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.common.view.LoadingView;
import cn.lannenia.rose.R;

/** The views of activity_improve_user bound to ImproveUserInfoActivity; each editable row's tap goes to onClick. */
public class ImproveUserInfoActivity_ViewBinding implements Unbinder {
	/**
	 * Kept so unbind can clear it; null means the bindings are already cleared.
	 */
	public ImproveUserInfoActivity target;
	/**
	 * Holds the views in the same order as the ids in the constructor, so unbind can remove each
	 * listener.
	 */
	public View[] clickViews;

	public ImproveUserInfoActivity_ViewBinding(final ImproveUserInfoActivity target, View source) {
		this.target = target;
		// findRequiredView throws if the id is not found under source, and the quoted text names
		// the field in the error, so a layout missing any of these views fails here instead of
		// leaving a null field.
		target.mRootView = Utils.findRequiredView(source, R.id.layout_root, "field 'mRootView'");
		// findRequiredViewAsType also casts the view and fails if it is not of the given class.
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		target.mTvLive = Utils.findRequiredViewAsType(source, R.id.tv_live, "field 'mTvLive'", TextView.class);
		target.mTvLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'mTvLiveTime'", TextView.class);
		target.tvEditSign = Utils.findRequiredViewAsType(source, R.id.tv_edit_sign, "field 'tvEditSign'", TextView.class);
		target.tvEditNick = Utils.findRequiredViewAsType(source, R.id.tv_edit_nick, "field 'tvEditNick'", TextView.class);
		target.tvEditWechat = Utils.findRequiredViewAsType(source, R.id.tv_edit_wechat, "field 'tvEditWechat'", TextView.class);
		target.tvEditAge = Utils.findRequiredViewAsType(source, R.id.tv_edit_age, "field 'tvEditAge'", TextView.class);
		target.tvEditEducation = Utils.findRequiredViewAsType(source, R.id.tv_edit_education, "field 'tvEditEducation'", TextView.class);
		target.tvEditMarriage = Utils.findRequiredViewAsType(source, R.id.tv_edit_marriage, "field 'tvEditMarriage'", TextView.class);
		target.tvEditHeight = Utils.findRequiredViewAsType(source, R.id.tv_edit_height, "field 'tvEditHeight'", TextView.class);
		target.tvEditMonthlyIncome = Utils.findRequiredViewAsType(source, R.id.tv_edit_monthly_income, "field 'tvEditMonthlyIncome'", TextView.class);
		target.tvEditOccupation = Utils.findRequiredViewAsType(source, R.id.tv_edit_occupation, "field 'tvEditOccupation'", TextView.class);
		target.tvEditFriendAge = Utils.findRequiredViewAsType(source, R.id.tv_edit_friend_age, "field 'tvEditFriendAge'", TextView.class);
		target.tvEditFriendLocation = Utils.findRequiredViewAsType(source, R.id.tv_edit_friend_location, "field 'tvEditFriendLocation'", TextView.class);
		target.tvEditFriendHeight = Utils.findRequiredViewAsType(source, R.id.tv_edit_friend_height, "field 'tvEditFriendHeight'", TextView.class);
		target.tvEditMinEducation = Utils.findRequiredViewAsType(source, R.id.tv_edit_min_education, "field 'tvEditMinEducation'", TextView.class);
		target.tvEditMinIncome = Utils.findRequiredViewAsType(source, R.id.tv_edit_min_income, "field 'tvEditMinIncome'", TextView.class);
		target.mIvList = Utils.findRequiredViewAsType(source, R.id.iv_list, "field 'mIvList'", RecyclerView.class);
		target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'mNestedScrollView'", NestedScrollView.class);
		// iv_tag_header is bound to mIvAvatar and also appears in the click ids below, so the
		// avatar both fills a field and takes taps.
		target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_tag_header, "field 'mIvAvatar'", NetImageView.class);
		target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
		// The six tag containers are bound as plain ViewGroup, and their ids come up again in the
		// click list, so each whole container is also tappable.
		target.mMyTags = Utils.findRequiredViewAsType(source, R.id.ll_content_edit_content, "field 'mMyTags'", ViewGroup.class);
		target.mActivityTags = Utils.findRequiredViewAsType(source, R.id.ll_content_edit_entertainment, "field 'mActivityTags'", ViewGroup.class);
		target.mCityTags = Utils.findRequiredViewAsType(source, R.id.ll_content_edit_cities, "field 'mCityTags'", ViewGroup.class);
		target.mSportTags = Utils.findRequiredViewAsType(source, R.id.ll_content_edit_sports, "field 'mSportTags'", ViewGroup.class);
		target.mFoodTags = Utils.findRequiredViewAsType(source, R.id.ll_content_edit_food, "field 'mFoodTags'", ViewGroup.class);
		target.mIsomerismTags = Utils.findRequiredViewAsType(source, R.id.ll_content_edit_barter_label, "field 'mIsomerismTags'", ViewGroup.class);

		// Twenty-three ids share one handler, so onClick has to tell the rows apart by the tapped
		// view's id.
		int[] ids = {R.id.return_back, R.id.iv_tag_header, R.id.ll_content_edit_sign, R.id.ll_content_edit_nick, R.id.ll_content_edit_wechat, R.id.tv_content_edit_age, R.id.ll_content_edit_education, R.id.ll_content_edit_marriage, R.id.ll_content_edit_height, R.id.ll_content_edit_salary, R.id.ll_content_edit_occupation, R.id.ll_content_edit_content, R.id.ll_content_edit_entertainment, R.id.ll_content_edit_cities, R.id.ll_content_edit_sports, R.id.ll_content_edit_food, R.id.ll_content_edit_barter_label, R.id.ll_content_edit_friend_age, R.id.ll_content_edit_location, R.id.ll_content_edit_friend_height, R.id.ll_content_edit_min_salary, R.id.ll_content_edit_min_education, R.id.ll_content_live_time};
		clickViews = new View[ids.length];
		for (int k = 0; k < ids.length; k++) {
			// Each click id is required as well; a missing one throws here, after all the fields
			// above have been assigned.
			clickViews[k] = Utils.findRequiredView(source, ids[k], "method 'onClick'");
			// The debouncing listener ignores a click that follows too quickly after another, so a
			// fast double tap reaches onClick once.
			clickViews[k].setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					// Hands over the tapped view itself, whose id picks the row to edit.
					target.onClick(v);
				}
			});
		}
	}

	@Override
	public void unbind() {
		ImproveUserInfoActivity target = this.target;
		// A second unbind finds target already null and throws instead of passing silently.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Cleared first, so the binding reads as unbound even while the fields below are being
		// nulled.
		this.target = null;

		// After these assignments, the activity holds no references to the bound views.
		target.mRootView = null;
		target.mTvTitle = null;
		target.mTvLive = null;
		target.mTvLiveTime = null;
		target.tvEditSign = null;
		target.tvEditNick = null;
		target.tvEditWechat = null;
		target.tvEditAge = null;
		target.tvEditEducation = null;
		target.tvEditMarriage = null;
		target.tvEditHeight = null;
		target.tvEditMonthlyIncome = null;
		target.tvEditOccupation = null;
		target.tvEditFriendAge = null;
		target.tvEditFriendLocation = null;
		target.tvEditFriendHeight = null;
		target.tvEditMinEducation = null;
		target.tvEditMinIncome = null;
		target.mIvList = null;
		target.mNestedScrollView = null;
		target.mIvAvatar = null;
		target.mLoadingView = null;
		target.mMyTags = null;
		target.mActivityTags = null;
		target.mCityTags = null;
		target.mSportTags = null;
		target.mFoodTags = null;
		target.mIsomerismTags = null;

		// Removes each listener so later taps no longer reach target.onClick, then drops the
		// array.
		for (View view : clickViews) {
			view.setOnClickListener(null);
		}
		clickViews = null;
	}
}
