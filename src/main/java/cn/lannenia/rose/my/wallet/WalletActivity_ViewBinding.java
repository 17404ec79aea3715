/*
 * Wires WalletActivity to its layout. The constructor looks up views by id and assigns the field
 * ones to the activity. Each of the eight clickable views gets a DebouncingOnClickListener that
 * forwards to onClickView and is kept here so unbind can detach it. unbind nulls the activity's
 * fields, removes the listeners and may run only once.
 */
package cn.lannenia.rose.my.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.rose.R;

public class WalletActivity_ViewBinding implements Unbinder {
	public WalletActivity target;
	/**
	 * These references are kept only so unbind can remove listeners, including for views that have
	 * no field in the activity.
	 */
	public View billDetailView;
	public View liveDetailView;
	public View redManSchoolView;
	public View backView;
	public View withdrawalView;
	public View exchangeView;
	public View detailedView;
	public View helpView;

	public WalletActivity_ViewBinding(final WalletActivity target, View source) {
		this.target = target;

		target.mTvToMoneyValue = Utils.findRequiredViewAsType(source, R.id.tv_to_money_value, "field 'mTvToMoneyValue'", TextView.class);
		target.mTvWaitVerifyValue = Utils.findRequiredViewAsType(source, R.id.tv_wait_verify_value, "field 'mTvWaitVerifyValue'", TextView.class);
		// One lookup serves both the activity field and the click source; the description names
		// both for the missing-view error.
		View view = Utils.findRequiredView(source, R.id.layout_bill_detail, "field 'mLayoutBillDetail' and method 'onClickView'");
		target.mLayoutBillDetail = view;
		billDetailView = view;
		// The debouncing listener ignores a click that follows too closely on a previous one, so a
		// double tap does not open two pages.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickView(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_live_detail, "field 'mLayoutLiveDetail' and method 'onClickView'");
		target.mLayoutLiveDetail = view;
		liveDetailView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickView(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_red_man_school, "field 'mLayoutRedManSchool' and method 'onClickView'");
		target.mLayoutRedManSchool = view;
		redManSchoolView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickView(v);
			}
		});
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);

		// Views bound only for their click have no activity field, so the description names only
		// the method.
		backView = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickView'");
		backView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickView(v);
			}
		});
		withdrawalView = Utils.findRequiredView(source, R.id.tv_withdrawal, "method 'onClickView'");
		withdrawalView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickView(v);
			}
		});
		exchangeView = Utils.findRequiredView(source, R.id.tv_exchange, "method 'onClickView'");
		exchangeView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickView(v);
			}
		});
		detailedView = Utils.findRequiredView(source, R.id.tv_detailed, "method 'onClickView'");
		detailedView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickView(v);
			}
		});
		helpView = Utils.findRequiredView(source, R.id.tv_help, "method 'onClickView'");
		helpView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickView(v);
			}
		});
	}

	@Override
	public void unbind() {
		WalletActivity target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Cleared first so that a second unbind hits the check above.
		this.target = null;

		target.mTvToMoneyValue = null;
		target.mTvWaitVerifyValue = null;
		target.mLayoutBillDetail = null;
		target.mLayoutLiveDetail = null;
		target.mLayoutRedManSchool = null;
		target.mTvTitle = null;

		// Removing the listeners stops the views from reaching the activity through
		// target.onClickView after unbinding.
		billDetailView.setOnClickListener(null);
		billDetailView = null;
		liveDetailView.setOnClickListener(null);
		liveDetailView = null;
		redManSchoolView.setOnClickListener(null);
		redManSchoolView = null;
		backView.setOnClickListener(null);
		backView = null;
		withdrawalView.setOnClickListener(null);
		withdrawalView = null;
		exchangeView.setOnClickListener(null);
		exchangeView = null;
		detailedView.setOnClickListener(null);
		detailedView = null;
		helpView.setOnClickListener(null);
		helpView = null;
	}
}
