/*
 * Paged bill list built on BasePageFragment. It supplies BillAdapter and a request provider, and
 * starts loading as soon as its view exists. loadData asks the rose bill endpoint for one page of
 * up to 20 BillBean entries. The reply is parsed into a BasePageBean and handed to setPageData
 * with the refresh flag the base class passed in. The request is tied to the fragment's view
 * lifecycle.
 */
package cn.lannenia.rose.money.bill;

import android.os.Bundle;
import android.view.View;

import app.core.base.RequestProvider;
import app.core.base.page.BasePageFragment;
import app.core.common.NetworkUtils;
import app.core.common.net.callback.LoginApiCallback;
import app.core.common.net.client.HttpClient;
import app.core.common.net.client.JsonRequestType;
import app.core.common.net.error.ApiError;
import app.core.main.api.ApiUrls;
import app.core.main.api.CommonParams;
import app.core.rose.request.BillRequests;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.BasePageBean;
import cn.lannenia.rose.bean.BillBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.Map;

public class RoseBillFragment extends BasePageFragment<BillBean, BaseViewHolder> {


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first page load once the view is ready, rather than waiting for the user to
        // do anything.
        refresh();
    }

    @Override
    public BaseQuickAdapter<BillBean, BaseViewHolder> createAdapter() {
        return new BillAdapter(R.layout.item_view_rose_bill);
    }

    @Override
    public RequestProvider createRequestProvider() {
        return BillRequests.create(mContext);
    }

    @Override
    public void loadData(final boolean refresh, int pageIndex, final boolean localList) {
        // With no network the method returns without sending a request or calling setPageData, so
        // the list keeps whatever it already shows.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            return;
        }
        CommonParams.CommonParamsBuilder paramsBuilder = new CommonParams.CommonParamsBuilder();
        paramsBuilder.put("p_index", pageIndex);
        paramsBuilder.put("p_size", 20);
        // p_index is the page being asked for, and p_size fixes the page length at 20. build turns
        // the builder into the request map using the context.
        Map<String, Object> params = paramsBuilder.build(getContext());
        HttpClient httpClient = HttpClient.getInstance();
        // The response is parsed as a BasePageBean of BillBean. bindUntilEvent drops it once the
        // view is destroyed, so onSuccess never reaches a torn-down list.
        httpClient.subscribe(
                httpClient.buildRequest(ApiUrls.ROSE_BILL_LIST, params,
                        new JsonRequestType(BasePageBean.class, BillBean.class))
                        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)), new LoginApiCallback<BasePageBean<BillBean>>() {

                    @Override
                    public void onSuccess(BasePageBean<BillBean> data) {
                        // The refresh flag given to loadData is passed on unchanged, so the base
                        // class knows which kind of load produced this page.
                        RoseBillFragment.this.setPageData(data.content, refresh);
                    }

                    @Override
                    public void onError(ApiError error) {

                    }

                    @Override
                    public void onComplete() {

                    }

                }
        );
    }

}
