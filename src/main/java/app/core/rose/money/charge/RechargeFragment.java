/*
 * Shows one list of packages picked by the "mode" argument, lets the user choose one, and pays for
 * it. onViewCreated builds the adapter for the mode and calls loadList(false). onListLoaded
 * replaces the rows, clears the choice and reports to the host RechargeView. onItemClick stores
 * the tapped package in selected, and pay(channel) orders selected.id through PayHelper. A
 * "success" from the channel leads to a reload with paid true only after PayResultManager confirms
 * the order, and that reload hands the host the new balance; the host hears nothing while
 * setRechargeView has not been called.
 */
package app.core.rose.money.charge;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.fragment.BaseFragment;
import app.core.common.ImageCallback;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.error.ApiError;
import app.core.common.toast.ToastUtil;
import app.core.main.api.ApiRequest;
import app.core.main.api.ApiUrls;
import app.core.main.purchase.PayResultManager;
import app.pay.PayHelper;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.RoseListBean;
import cn.lannenia.rose.bean.RoseVipBean;
import cn.lannenia.rose.money.charge.RoseAdapter;
import cn.lannenia.rose.money.charge.VIPAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The packages on sale (mode 1: roses, mode 2: VIP), loaded from the backend, one of them picked at a
 * time; pay(channel) orders the picked one. The payment channel answers by itself; only an order the
 * backend then reports paid counts, and the list (with the balance) is reloaded.
 */
public class RechargeFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    public static final int MODE_ROSE = 1;
    public static final int MODE_VIP = 2;

    private RechargeView rechargeView;
    private BaseQuickAdapter<RoseVipBean, BaseViewHolder> adapter;
    private RoseVipBean selected;

    public static RechargeFragment newInstance(int mode) {
        RechargeFragment fragment = new RechargeFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    public void setRechargeView(RechargeView rechargeView) {
        this.rechargeView = rechargeView;
    }

    public int getMode() {
        // Missing arguments or a missing "mode" key give MODE_ROSE, and any value other than
        // MODE_VIP counts as roses here, in onViewCreated and in onListLoaded alike.
        return getArguments() == null ? MODE_ROSE : getArguments().getInt("mode", MODE_ROSE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recharge;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = view.findViewById(R.id.rv_recharge);
        list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The adapter type must match the list onListLoaded takes (vips for MODE_VIP, roses
        // otherwise); both choices test the same getMode() result.
        adapter = getMode() == MODE_VIP ? new VIPAdapter(R.layout.item_recharge_vip)
                : new RoseAdapter(R.layout.item_recharge_rose);
        adapter.setOnItemClickListener(this);
        list.setAdapter(adapter);
        loadList(false);
    }

    /** Loads the packages and the balance; paid: the load follows a paid order. */
    public void loadList(final boolean paid) {
        ApiClient client = ApiClient.getInstance();
        // bindUntilEvent(DESTROY_VIEW) ends the request when the view is destroyed, so a late
        // answer does not reach an adapter whose view is gone.
        client.subscribe(client.get(ApiUrls.RECHARGE_LIST, new ApiRequest.RequestParamsBuilder().build(getContext()),
                        new ResponseType<>(RoseListBean.class)).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)),
                new ResponseCallback<RoseListBean>() {
                    @Override
                    public void onSuccess(RoseListBean data) {
                        // A null body is ignored, so the rows and the current choice shown before
                        // stay as they were.
                        if (data != null) {
                            onListLoaded(data, paid);
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // isAdded() is checked because getContext() can be null once the fragment
                        // has left its activity.
                        if (isAdded() && error != null) {
                            ToastUtil.show(getContext(), error.getMessage());
                        }
                    }
                });
    }

    private void onListLoaded(RoseListBean data, boolean paid) {
        List<RoseVipBean> items = getMode() == MODE_VIP ? data.vips : data.roses;
        // The choice is dropped because the reloaded rows are new objects, and selected would
        // otherwise point at a package no longer shown.
        selected = null;
        // A null list becomes an empty one; a non-null list is copied, so the adapter does not
        // hold the list from the response.
        adapter.setNewData(items == null ? new ArrayList<>() : new ArrayList<>(items));
        if (rechargeView != null) {
            rechargeView.onRoseListLoaded(data);
            // The host learns that nothing is picked, and the pay button is enabled only when at
            // least one package came back.
            rechargeView.onPriceSelected(null);
            rechargeView.setPayEnabled(!adapter.getData().isEmpty());
            // Only a reload started by a confirmed order (paid true) reports success, passing the
            // rose_balance of this fresh response.
            if (paid) {
                rechargeView.onPaySuccess(data.rose_balance);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RoseVipBean item = this.adapter.getItem(position);
        // One choice at a time, compared by identity: tapping the third of four rows sets that
        // row's flag true and the other three false.
        for (RoseVipBean bean : this.adapter.getData()) {
            bean.setSelected(bean == item);
        }
        selected = item;
        // The whole list is redrawn because two rows can change at once: the one picked before and
        // the one picked now.
        this.adapter.notifyDataSetChanged();
        if (rechargeView != null) {
            rechargeView.onPriceSelected(item);
        }
    }

    /** Orders the picked package through channel ("wx" or "alipay"). */
    public void pay(String channel) {
        // With no package picked, an empty channel or no activity, nothing happens, and
        // reportPayClick is not sent either.
        if (selected == null || TextUtils.isEmpty(channel) || getActivity() == null) {
            return;
        }
        if (rechargeView != null) {
            rechargeView.reportPayClick();
        }
        new PayHelper(getActivity()).pay(channel, selected.id, new PayHelper.PayCallback() {
            @Override
            public void onPayResult(String payResult, String errorMsg, String extraMsg, long orderId) {
                // The channel's answer can come after the user has left the screen; it is then
                // dropped.
                if (!isAdded()) {
                    return;
                }
                // The channel's "success" alone is not trusted: checkPayResult asks about orderId,
                // and only its onSuccess reloads the list with paid true.
                if (TextUtils.equals("success", payResult)) {
                    PayResultManager.getInstance().checkPayResult(getContext(), orderId, new ImageCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            loadList(true);
                        }

                        @Override
                        public void onFailure() {
                            ToastUtil.show(getContext(), R.string.pay_failed);
                        }
                    });
                } else {
                    // "cancel" shows the cancelled message, and any other result shows the failed
                    // one.
                    ToastUtil.show(getContext(), TextUtils.equals("cancel", payResult)
                            ? R.string.pay_cancelled : R.string.pay_failed);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (isAdded()) {
                    ToastUtil.show(getContext(), errorMsg);
                }
            }
        });
    }
}
