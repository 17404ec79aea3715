package app.core.base.mvp.ui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import app.core.base.fragment.BaseFragment;
import app.core.common.toast.ToastUtil;

import cn.lannenia.common.pullrefresh.PullRefreshLayout;
import cn.lannenia.rose.R;
import cn.lannenia.rose.view.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * A paged list screen with a presenter: a RecyclerView over the adapter from createAdapter, with
 * the empty view from createEmptyView when there are no rows. refreshList loads page 1; reaching
 * the end of the list loads the next page while the last page said there is more. The presenter
 * (getPresenterClass) is made with this fragment as its view (getViewClass).
 */
public abstract class BaseListFragment<P, V, T, VH extends BaseViewHolder> extends BaseFragment
        implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemLongClickListener {

    public P presenter;
    public BaseQuickAdapter<T, VH> adapter;
    public RecyclerView recyclerView;
    public EmptyView emptyView;
    public int page = 1;
    public boolean hasNext;
    public boolean loading;

    public abstract BaseQuickAdapter<T, VH> createAdapter();

    /** The presenter class made by createPresenter; null: none (a subclass makes its own). */
    public Class<P> getPresenterClass() {
        return null;
    }

    public Class<V> getViewClass() {
        return null;
    }

    /** The view shown when the list has no rows; null shows nothing. */
    public EmptyView createEmptyView() {
        return null;
    }

    public EmptyView getEmptyView() {
        return createEmptyView();
    }

    /** Asks for one page; page 1 with isReload replaces the rows. */
    public void requestPage(boolean isReload, int page, boolean isLoadMore) {
        loadingMore = isLoadMore;
        onLoadData(isReload, page, isLoadMore);
    }

    public void loadData(boolean isRefresh, int page, boolean isLoadMore) {
        if (this instanceof lib.app.common.page.PageLoader) {
            ((lib.app.common.page.PageLoader) this).loadPage(isRefresh, page, isLoadMore);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    /** A presenter constructor taking the view is used, else the no-argument one. */
    @SuppressWarnings("unchecked")
    public P createPresenter() {
        Class<P> type = getPresenterClass();
        if (type == null) {
            return null;
        }
        try {
            for (Constructor<?> constructor : type.getConstructors()) {
                Class<?>[] params = constructor.getParameterTypes();
                if (params.length == 1 && params[0].isInstance(this)) {
                    return (P) constructor.newInstance(this);
                }
            }
            return type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutId() != 0) {
            return createFromLayout(inflater, container);
        }
        FrameLayout root = new FrameLayout(inflater.getContext());
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(createLayoutManager());
        root.addView(recyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = createAdapter();
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemLongClickListener(this);
        recyclerView.setAdapter(adapter);
        RecyclerView.ItemDecoration decoration = getItemDecoration();
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
        emptyView = getEmptyView();
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
            emptyView.setOnErrorCLickListener(this::refreshList);
            ((ViewGroup) view).addView(emptyView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                RecyclerView.LayoutManager layout = rv.getLayoutManager();
                LinearLayoutManager manager = layout instanceof LinearLayoutManager ? (LinearLayoutManager) layout : null;
                if (hasNext && !loading && manager != null && isLoadMoreEnabled()
                        && manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loading = true;
                    requestPage(false, page + 1, true);
                }
            }
        });
    }

    /** Reloads from page 1. */
    public void refreshList() {
        loading = true;
        requestPage(true, 1, false);
    }

    public void startRefresh() {
        refreshList();
    }

    /** Puts one loaded page in: a reload replaces the rows, a later page is appended. */
    public void setPageData(List<T> list, boolean isReload, boolean hasNext) {
        loading = false;
        this.hasNext = hasNext;
        List<T> rows = list == null ? new ArrayList<>() : list;
        if (isReload) {
            page = 1;
            adapter.setNewData(new ArrayList<>(rows));
        } else {
            page++;
            adapter.addData(rows);
        }
        if (emptyView != null) {
            if (adapter.getData().isEmpty()) {
                emptyView.showEmpty();
            } else {
                emptyView.hide();
            }
        }
    }

    /** A page failed: with no rows the error state is shown, with a tap to retry. */
    public void onLoadFailed() {
        loading = false;
        loadingMore = false;
        if (refreshLayout != null) {
            refreshLayout.stopRefresh();
        }
        if (emptyView != null && adapter.getData().isEmpty()) {
            emptyView.showError();
        }
    }

    public T getItemAt(int position) {
        return position >= 0 && position < adapter.getData().size() ? adapter.getData().get(position) : null;
    }

    public T getListItem(int position) {
        return getItemAt(position);
    }

    public void refreshItem(int position, Object payload) {
        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount(), payload);
    }

    public LifecycleProvider<?> getLifecycleProvider() {
        return this;
    }

    public void showToast(String msg) {
        ToastUtil.show(context, msg);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        return false;
    }

    // ---- screens with a layout of their own (getLayoutId): the list is R.id.recycler_view, in
    // the pull-to-refresh box R.id.refresh_layout (mContentLayout)

    public View mContentLayout;
    public PullRefreshLayout refreshLayout;
    /** The page asked for now is a further page (not a reload). */
    public boolean loadingMore;

    public View createFromLayout(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(getLayoutId(), container, false);
        recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        refreshLayout = root.findViewById(R.id.refresh_layout);
        mContentLayout = refreshLayout != null ? refreshLayout : recyclerView;
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this::startRefresh);
        }
        return root;
    }

    public PullRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /** False: no further pages are asked for. */
    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    /** A page is asked for (loadData unless overridden). */
    public void onLoadData(boolean isRefresh, int page, boolean isLoadMore) {
        loadData(isRefresh, page, isLoadMore);
    }

    /** A loaded page: it replaces the rows unless it is a further page. */
    public void setListData(List<T> list, boolean refresh, boolean hasNext) {
        boolean more = loadingMore && !refresh;
        loadingMore = false;
        if (refreshLayout != null) {
            refreshLayout.stopRefresh();
        }
        setPageData(list, !more, hasNext && isLoadMoreEnabled());
    }

    /** No rows (or the page failed). */
    public void showEmptyView() {
        loading = false;
        loadingMore = false;
        if (refreshLayout != null) {
            refreshLayout.stopRefresh();
        }
        if (emptyView != null) {
            emptyView.showEmpty();
        }
    }

    // ---- other names list screens call (the comment list)

    private boolean loadMoreEnabled = true;

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void autoRefresh() {
        startRefresh();
    }

    public void refresh() {
        refreshList();
    }

    /** True: the first page waits until the screen is shown (no lazy screens here). */
    public boolean isLazyLoad() {
        return false;
    }

    public void showListData(List<T> list, boolean isRefresh, boolean isNoMore) {
        setListData(list, isRefresh, !isNoMore);
    }

    public void finishLoadFailed() {
        onLoadFailed();
    }

    public List<T> getListData() {
        return adapter.getData();
    }

    /** The row at index of the data was removed from it. */
    public void notifyItemRemoved(int index) {
        adapter.notifyItemRemoved(index + adapter.getHeaderLayoutCount());
    }

    // ---- the forms of the lists that load by themselves (label picker, audio scenes, group members) ----

    /** The list's layout; a vertical list unless overridden. */
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /** The decoration between rows; null adds none. */
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    public List<T> getData() {
        return adapter.getData();
    }

    public android.widget.LinearLayout getHeaderLayout() {
        return adapter.getHeaderLayout();
    }

    /** Same as {@link #setPageData}. */
    public void showData(List<T> list, boolean isReload, boolean hasNext) {
        setPageData(list, isReload, hasNext);
    }

    /** Same as {@link #setPageData}. */
    public void onLoadSuccess(List<T> list, boolean isReload, boolean hasNext) {
        setPageData(list, isReload, hasNext);
    }

    /** The whole list at once. */
    public void setListData(List<T> list, boolean hasNext) {
        setPageData(list, true, hasNext);
    }

    /** No rows: the empty state. */
    public void showEmptyData() {
        setPageData(null, true, false);
    }

    public T getItem(int position) {
        return getItemAt(position);
    }

    public void notifyItemChanged(int position, Object payload) {
        refreshItem(position, payload);
    }

    /** Same as {@link #refreshList()}. */
    public void refreshData() {
        refreshList();
    }

    // ---- the chat-like lists (greet screen): rows put in by hand, newest at the bottom ----

    /** Loads the first page. */
    public void loadData() {
        requestPage(true, 1, false);
    }

    /** Puts rows in at index (0: above the others). */
    public void insertData(int index, List<T> list) {
        loading = false;
        if (list != null && !list.isEmpty()) {
            adapter.addData(index, list);
        }
    }

    /** A row at the end. */
    public void addItem(T item) {
        adapter.addData(item);
    }

    /** Shows the last row. */
    public void scrollToBottom(boolean smooth) {
        int last = adapter.getItemCount() - 1;
        if (last < 0) {
            return;
        }
        if (smooth) {
            recyclerView.smoothScrollToPosition(last);
        } else {
            recyclerView.scrollToPosition(last);
        }
    }
}
