package lib.app.im.ui.contact.recent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

import app.chat.ChatRoomManager;
import app.chat.list.ChatListener;
import app.chat2.ChatItem;
import app.chat2.RecentContactItem;
import app.core.base.fragment.BaseFragment;
import app.core.common.ImageCallback;
import app.message.list.RecentContactRepository;

/**
 * The recent-contact list: the IM account's one-to-one contacts (RecentContactRepository), in the
 * adapter of createAdapter. A subclass may put fixed rows first (getFixedItemCount). While its view
 * exists it is registered in ChatRoomManager and reads the contacts anew when the IM's change.
 */
public abstract class BaseRecentContactFragment extends BaseFragment
        implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, ChatListener {
    public RecyclerView recyclerView;
    public BaseQuickAdapter<RecentContactItem, BaseViewHolder> adapter;

    public abstract BaseQuickAdapter<RecentContactItem, BaseViewHolder> createAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = createAdapter();
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
        loadData(false, 1, false);
        ChatRoomManager.register(context, this);
    }

    @Override
    public void onDestroyView() {
        ChatRoomManager.unregister(context, this);
        super.onDestroyView();
    }

    /** The list follows no single session. */
    @Override
    public String getChatID() {
        return null;
    }

    /** A message came or a contact changed: the first page is read again, as shown before. */
    @Override
    public void onRecentContactChange(List<RecentContact> contacts) {
        loadData(false, 1, true);
    }

    /** Reads the contacts anew from IM (all in one page); enable: the list was shown before. */
    public void loadData(final boolean refresh, final int page, final boolean enable) {
        RecentContactRepository.getInstance().load(true, new ImageCallback<List<ChatItem>>() {
            @Override
            public void onSuccess(List<ChatItem> items) {
                List<RecentContactItem> contacts = new ArrayList<>();
                for (ChatItem item : items) {
                    if (item instanceof RecentContactItem) {
                        contacts.add((RecentContactItem) item);
                    }
                }
                onDataLoaded(contacts, refresh, page, enable, false);
            }

            @Override
            public void onError() {
                onLoadFailed(refresh, page, false);
            }
        });
    }

    public void onDataLoaded(List<RecentContactItem> messages, boolean refresh, int page, boolean enable, boolean loadMoreEnable) {
        setData(messages, refresh, loadMoreEnable);
    }

    /** Shows the rows (the whole list). */
    public void setData(List<RecentContactItem> items, boolean refresh, boolean loadMoreEnable) {
        if (adapter != null) {
            adapter.setNewData(new ArrayList<>(items));
        }
    }

    public void onLoadFailed(boolean refresh, int page, boolean success) {
        loadMoreFailed();
    }

    /** The contacts come in one page, so there is nothing more to load. */
    public void loadMoreFailed() {
    }

    /** Rows before the contacts. */
    public int getFixedItemCount() {
        return 0;
    }

    /** The row equal to item (the same contact id) takes item's data and is drawn again. */
    public void refreshItem(RecentContactItem item, Object payload) {
        if (adapter == null) {
            return;
        }
        int index = adapter.getData().indexOf(item);
        if (index >= 0) {
            adapter.getData().set(index, item);
            adapter.notifyItemChanged(index + adapter.getHeaderLayoutCount(), payload);
        }
    }

    public RecentContactItem getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
