package app.core.chat.ui.base.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import app.chat.ChatRoomManager;
import app.chat.list.ChatListener;
import app.core.base.fragment.BaseFragment;
import cn.lannenia.base.adapter.DefaultViewHolder;

/**
 * A fragment showing one list of conversation rows: a RecyclerView (in a container the subclass
 * may pad) with the subclass's adapter, decoration and scroll listener. It loads page 1 the first
 * time it is shown and the next page when the list is scrolled to its end while more exist
 * (onRefreshRequested). While its view exists it is registered in ChatRoomManager, so the IM
 * handler hands it recent-contact changes; SessionCache hands it user-info changes (update).
 */
public abstract class BaseMessageFragment extends BaseFragment implements ChatListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemLongClickListener, BaseQuickAdapter.OnItemChildLongClickListener {

    public RecyclerView recyclerView;
    public FrameLayout listContainer;
    public BaseQuickAdapter<Object, DefaultViewHolder> adapter;
    private int page = 1;
    private boolean hasMore;
    private boolean loading;
    private boolean loaded;

    public abstract BaseQuickAdapter<Object, DefaultViewHolder> createAdapter();

    /** Loads page (1 = from the top); force asks the server even when a cache is at hand. */
    public abstract void onRefreshRequested(boolean force, int page, boolean cacheOnly);

    public RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    public RecyclerView.OnScrollListener createScrollListener() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listContainer = new FrameLayout(inflater.getContext());
        recyclerView = new RecyclerView(inflater.getContext());
        listContainer.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return listContainer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = createAdapter();
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemLongClickListener(this);
        adapter.setOnItemChildLongClickListener(this);
        RecyclerView.ItemDecoration decoration = createItemDecoration();
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
        RecyclerView.OnScrollListener scrollListener = createScrollListener();
        if (scrollListener != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                if (hasMore && !loading && manager != null
                        && manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loading = true;
                    onRefreshRequested(false, page + 1, false);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        ChatRoomManager.register(context, this);
    }

    @Override
    public void onDestroyView() {
        ChatRoomManager.unregister(context, this);
        super.onDestroyView();
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        refreshOnShow();
    }

    /** The fragment became visible: page 1 is loaded the first time. */
    public void refreshOnShow() {
        if (!loaded) {
            loaded = true;
            onRefreshRequested(false, 1, false);
        }
    }

    /** Shows page 1 from what is at hand, without forcing the server. */
    public void loadData() {
        onRefreshRequested(false, 1, true);
    }

    /**
     * The rows of a loaded page: append adds them after the shown rows (a next page), otherwise
     * they replace them; hasMore says whether a further page exists.
     */
    public void setItems(List<Object> items, boolean append, boolean hasMore) {
        if (adapter == null) {
            return;
        }
        List<Object> rows = items == null ? new ArrayList<>() : items;
        if (append) {
            adapter.addData(rows);
            page++;
        } else {
            adapter.setNewData(new ArrayList<>(rows));
            page = 1;
        }
        this.hasMore = hasMore;
        loading = false;
    }

    public List<Object> getItems() {
        return adapter == null ? new ArrayList<>() : adapter.getData();
    }

    public Object getItem(int position) {
        List<Object> items = getItems();
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /** Puts item at position; a row equal to it is taken out first (the row moves). */
    public void insertItemAt(Object item, int position) {
        if (adapter == null || item == null) {
            return;
        }
        List<Object> items = adapter.getData();
        int old = items.indexOf(item);
        if (old >= 0) {
            items.remove(old);
        }
        items.add(Math.max(0, Math.min(position, items.size())), item);
        adapter.notifyDataSetChanged();
    }

    /** Takes item out of the list, if shown. */
    public void removeItem(Object item) {
        if (adapter != null && item != null && adapter.getData().remove(item)) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Redraws the row at data position. */
    public void refreshItem(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
        }
    }

    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public RecyclerView getListView() {
        return recyclerView;
    }

    public View getListContainer() {
        return listContainer;
    }

    // ---- ChatListener: the recent-contact list follows no single session

    @Override
    public String getChatID() {
        return null;
    }

    @Override
    public void onRecentContactChange(List<RecentContact> contacts) {
    }

    @Override
    public void onRecentContactDeleted(RecentContact contact) {
    }

    @Override
    public void update(Observable observable, Object data) {
    }

    // ---- row taps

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

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        return false;
    }
}
