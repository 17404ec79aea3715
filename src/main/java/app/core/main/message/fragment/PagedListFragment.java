/*
 * Base of the message lists. onCreateView builds a bare vertical RecyclerView, and onViewCreated
 * attaches a BaseQuickAdapter whose rows the subclass binds, then loads page 1. A scroll listener
 * asks for the next page when the last row is visible. loadPage and its callback share the page,
 * hasNext and loading fields: page 1 replaces the rows and later pages append.
 */
package app.core.main.message.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Map;

import app.core.base.fragment.BaseFragment;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.HttpClient;
import app.core.common.net.client.JsonRequestType;
import app.core.main.api.RequestParams;
import cn.lannenia.rose.bean.BasePageBean;

/**
 * A list of the message pages: the rows of one backend path (a BasePageBean page by page), the
 * next page loaded when the end of the list shows.
 */
public abstract class PagedListFragment<T> extends BaseFragment {
    public RecyclerView recyclerView;
    public BaseQuickAdapter<T, BaseViewHolder> adapter;
    /**
     * The last page that loaded successfully; it starts at 1 before any answer.
     */
    public int page = 1;
    /**
     * Set from has_next of the latest page; it stays false until the first page answers, so no
     * scroll loads more before that.
     */
    public boolean hasNext;
    /**
     * True while a request is out, so scrolling does not start a second one for the same page.
     */
    public boolean loading;

    public abstract String getPath();

    public abstract Class<T> getItemClass();

    public abstract int getItemLayout();

    public abstract void bind(BaseViewHolder holder, T item);

    public void onItemClicked(T item) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new BaseQuickAdapter<T, BaseViewHolder>(getItemLayout()) {
            @Override
            public void convert(BaseViewHolder helper, T item) {
                bind(helper, item);
            }
        };
        // A tap looks the item up by position and passes it to the subclass's onItemClicked.
        adapter.setOnItemClickListener((a, v, position) -> onItemClicked(adapter.getItem(position)));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
                // For example, with page 1, hasNext true and 20 rows, the last visible position 19
                // is at least 19, so page 2 is requested.
                if (hasNext && !loading && manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadPage(page + 1);
                }
            }
        });
        loadPage(1);
    }

    /** Loads one page: page 1 replaces the rows, a later page is appended. */
    public void loadPage(final int index) {
        loading = true;
        Map<String, Object> params = new RequestParams.Builder().put("page", index).build(context);
        HttpClient.getInstance().subscribe(HttpClient.getInstance().request(getPath(), params,
                new JsonRequestType<BasePageBean<T>>(BasePageBean.class, getItemClass())), new ApiCallback<BasePageBean<T>>() {
            @Override
            public void onSuccess(BasePageBean<T> result) {
                loading = false;
                // A null result leaves page and hasNext as they were; loading is cleared first so
                // a later scroll can retry.
                if (result == null || adapter == null) {
                    return;
                }
                // page moves only after a page arrives, so a failed request is asked for again
                // with the same index.
                page = index;
                hasNext = result.has_next;
                if (index == 1) {
                    // The rows are copied into a new list, and null content becomes an empty list.
                    adapter.setNewData(result.content == null ? new ArrayList<>() : new ArrayList<>(result.content));
                } else if (result.content != null) {
                    adapter.addData(result.content);
                }
            }

            @Override
            public void onFailure(app.core.common.net.error.ApiError e) {
                // Only the flag is cleared; the page number stays put so the next scroll to the
                // end repeats the request.
                loading = false;
            }
        });
    }
}
