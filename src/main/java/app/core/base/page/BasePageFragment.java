package app.core.base.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.RequestProvider;
import app.core.base.fragment.BaseFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list: a RecyclerView over createAdapter's adapter. refresh() loads page 1; scrolling to the
 * end loads the next page while the last one was full (the provider's page size). Subclasses load a
 * page in loadData and hand the rows to setPageData.
 */
public abstract class BasePageFragment<T, VH extends BaseViewHolder> extends BaseFragment {
    public RecyclerView recyclerView;
    public BaseQuickAdapter<T, VH> adapter;
    public RequestProvider requestProvider;
    public int pageIndex = 1;
    public boolean hasMore;
    public boolean loading;

    public abstract BaseQuickAdapter<T, VH> createAdapter();

    public abstract RequestProvider createRequestProvider();

    /** Loads page pageIndex; refresh: it replaces the rows; localList: rows kept on the device only. */
    public abstract void loadData(boolean refresh, int pageIndex, boolean localList);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestProvider = createRequestProvider();
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
                if (manager != null && manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadMore();
                }
            }
        });
    }

    /** Reloads from page 1. */
    public void refresh() {
        loading = true;
        loadData(true, 1, false);
    }

    public void loadMore() {
        if (hasMore && !loading) {
            loading = true;
            loadData(false, pageIndex + 1, false);
        }
    }

    /** One loaded page: a refresh replaces the rows, a later page is appended. */
    public void setPageData(List<T> list, boolean refresh) {
        loading = false;
        List<T> rows = list == null ? new ArrayList<T>() : list;
        hasMore = requestProvider != null && rows.size() >= requestProvider.getPageSize();
        if (refresh) {
            pageIndex = 1;
            adapter.setNewData(new ArrayList<>(rows));
        } else {
            pageIndex++;
            adapter.addData(rows);
        }
    }
}
