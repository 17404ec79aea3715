/*
 * Supplies the two static helpers both record pages use: list builds a bare RecyclerView with an
 * empty view, and load fetches one page of a path into an adapter. The adapter must exist before
 * the page is shown, since onFragmentShown hands it to load.
 */
package app.message.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.core.base.fragment.BaseFragment;
import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiRequest;
import core.framework.app.message.main.bean.AVChatRecordBean;

import cn.lannenia.maybe.message.main.adapter.AVChatRecordAdapter;
import cn.lannenia.rose.bean.BasePageBean;

import shared.core.app.view.EmptyViewUtils;

/**
 * The call-record page of the intimate tabs: the calls the backend recorded for the user, newest
 * first (AVChatRecordAdapter), loaded each time the page is shown.
 */
public class AvChatListFragment extends BaseFragment {
    static final String PATH_RECORDS = "/api/call/record_list";
    public AVChatRecordAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new AVChatRecordAdapter();
        return list(inflater, adapter, "暂无通话记录");
    }

    @Override
    public void onFragmentShown() {
        // Each show sends a new request, so the list refreshes whenever the page comes back into
        // view.
        super.onFragmentShown();
        load(this, PATH_RECORDS, AVChatRecordBean.class, adapter);
    }

    /** A list of the adapter's rows, showing the empty text while it has none. */
    static View list(LayoutInflater inflater, BaseQuickAdapter<?, ?> adapter, String emptyText) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        // The empty view is set on the adapter, which shows it while no rows are set.
        adapter.setEmptyView(EmptyViewUtils.create(list.getContext(), emptyText));
        list.setAdapter(adapter);
        return list;
    }

    /** Loads the page of path into the adapter. */
    static <T> void load(BaseFragment owner, String path, Class<T> row, BaseQuickAdapter<T, ?> adapter) {
        // The request is tied to owner's lifecycle, and the response type names both BasePageBean
        // and the row class so the generic page content parses as rows of T.
        new LifecycleRequestHelper(owner.getContext(), owner).request(ApiClient.getInstance().get(path,
                new ApiRequest.RequestParamsBuilder().build(owner.getContext()), new ResponseType<BasePageBean<T>>(BasePageBean.class, row)),
                new ResponseCallback<BasePageBean<T>>() {
                    @Override
                    public void onSuccess(BasePageBean<T> page) {
                        // A null page or content leaves the current rows; e.g. 5 rows from an
                        // earlier show stay when a later answer has no content.
                        if (page != null && page.content != null) {
                            adapter.setNewData(page.content);
                        }
                    }
                });
    }
}
