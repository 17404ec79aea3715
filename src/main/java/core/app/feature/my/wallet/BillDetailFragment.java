/*
 * One page of the wallet's bills, paged by the base page fragment, which this class supplies with
 * an adapter, a request provider and loadData. Loading starts with refresh as soon as the view is
 * created. loadData sends a GET to the provider's path with p_index and p_size and hands the
 * page's content to setPageData, passing the refresh flag through. The request is bound to the
 * view's life, so a reply that comes after DESTROY_VIEW is dropped.
 */
package core.app.feature.my.wallet;

import android.os.Bundle;
import android.view.View;

import app.core.base.RequestProvider;
import app.core.base.page.BasePageFragment;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.JsonRequestType;
import app.core.main.api.ApiRequest;
import app.core.main.api.ApiUrls;

import cn.lannenia.rose.bean.BasePageBean;
import cn.lannenia.rose.bean.BillBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.Map;

/** The wallet's money bills (exchanges, withdrawals), paged, newest first. */
public class BillDetailFragment extends BasePageFragment<BillBean, BaseViewHolder> {
    public static final int PAGE_SIZE = 20;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super so the base class has set up its view before the first load.
        refresh();
    }

    @Override
    public BaseQuickAdapter<BillBean, BaseViewHolder> createAdapter() {
        return new WalletBillAdapter();
    }

    @Override
    public RequestProvider createRequestProvider() {
        return new RequestProvider() {
            @Override
            public String getPath() {
                return ApiUrls.WALLET_BILL_LIST;
            }

            @Override
            public int getPageSize() {
                // The same constant is sent as p_size, so the size the base class is told and the
                // size requested always match.
                return PAGE_SIZE;
            }

            @Override
            public Map<String, Object> getParams(int pageIndex) {
                return new ApiRequest.RequestParamsBuilder().put("p_index", pageIndex).put("p_size", PAGE_SIZE).build(getContext());
            }
        };
    }

    @Override
    public void loadData(final boolean refresh, int pageIndex, boolean localList) {
        ApiClient client = ApiClient.getInstance();
        // JsonRequestType gets both the page class and the item class so the generic
        // BasePageBean<BillBean> body can be parsed.
        client.subscribe(client.get(requestProvider.getPath(), requestProvider.getParams(pageIndex),
                        new JsonRequestType<BasePageBean<BillBean>>(BasePageBean.class, BillBean.class))
                        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)),
                new ResponseCallback<BasePageBean<BillBean>>() {
                    @Override
                    public void onSuccess(BasePageBean<BillBean> data) {
                        // A null body leaves the list as it is.
                        if (data != null) {
                            setPageData(data.content, refresh);
                        }
                    }
                });
    }
}
