/*
 * Recent-contact list that places a block of fixed entrance items, held in wrappers, ahead of the
 * conversations loaded by BaseRecentContactFragment. On the first page, loadData fills wrappers
 * from the bundled message_entrance.json when enable is false. It then asks the server for the
 * combine list and, on success, replaces and refreshes the entries. onDataLoaded and onLoadFailed
 * merge these entries into the list or fall back to them. Item clicks clear the unread badge and
 * route by item type.
 */
package cn.lannenia.rose.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.Combine;
import cn.lannenia.rose.bean.CombineListBean;

import com.google.gson.Gson;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Flowable;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.common.net.callback.HttpCallback;
import app.core.common.net.client.HttpClient;
import app.core.common.net.client.ResponseParser;
import app.core.common.net.error.ApiException;
import app.chat2.RecentContactItem;
import lib.app.im.ui.contact.recent.BaseRecentContactFragment;
import d.g.a.a.ChatParamsBuilder;
import lib.app.main.message.adapter.RecentContactAdapter;
import lib.app.main.message.wrapper.CombineWrapper;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import lib.app.main.route.Router;

public class RecentContactFragmentEx extends BaseRecentContactFragment {

    public List<RecentContactItem> wrappers = new ArrayList<>();

    @Override
    public BaseQuickAdapter<RecentContactItem, BaseViewHolder> createAdapter() {
        return new RecentContactAdapter(null);
    }

    @Override
    public void loadData(boolean refresh, int page, boolean enable) {
        super.loadData(refresh, page, enable);

        // Entrances are fetched only for the first page; later pages hold only conversations.
        if (page != 1)
            return;

        if (!enable) {
            // Runs synchronously, so the asset entries are in place before the network reply can
            // replace them.
            loadEntranceFromAssets();
        }

        HttpClient netService = HttpClient.getInstance();
        Map<String, Object> param = new RequestParams.Builder().build(getContext());
        Flowable<Combine> flowable = netService.request(ApiUrls.COMBINE_LIST, param, new ResponseParser<>(Combine.class));
        // Disposes the request when the view is destroyed, so no callback touches the list after
        // DESTROY_VIEW.
        flowable = flowable.compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW));

        netService.subscribe(flowable, new HttpCallback<Combine>() {
            @Override
            public void onFinish() {}

            @Override
            public void onSuccess(Combine item) {
                updateFromCombine(item);
                for (int i = wrappers.size() - 1; i >= 0; i--) {
                    RecentContactItem contact = wrappers.get(i);
                    if (contact != null) {
                        refreshItem(contact, 0);
                    }
                }
            }

            // Errors are ignored: wrappers keeps whatever the assets or an earlier load put there.
            @Override
            public void onError(ApiException exception) {

            }

            @Override
            public void onStart() {}
        });
    }

    @Override
    public void onDataLoaded(List<RecentContactItem> messages, boolean refresh, int page, boolean enable, boolean loadMoreEnable) {
        if (messages == null) {
            messages = new ArrayList<>();
        }

        if (!refresh && page == 1) {
            // Entrances go first: with 3 entries and 20 messages the list holds 23 items, and
            // indices 0 to 2 are entrances.
            messages.addAll(0, wrappers);
        }

        super.setData(messages, refresh, loadMoreEnable);
    }

    public final void loadEntranceFromAssets() {
        try (InputStream in = requireContext().getAssets().open("message_entrance.json");
             InputStreamReader reader = new InputStreamReader(in)) {
            Gson parser = new Gson();
            Combine data = parser.fromJson(reader, Combine.class);
            updateFromCombine(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadFailed(boolean refresh, int page, boolean success) {
        // Only a failed first page that is not a refresh falls back to showing just the entrances,
        // with load-more turned off.
        if (refresh || page != 1) {
            loadMoreFailed();
        } else {
            super.setData(wrappers, refresh, false);
        }
    }

    @Override
    public int getFixedItemCount() {
        // Tracks the current entrance count: after updateFromCombine stores 3 entries, this
        // returns 3.
        return wrappers.size();
    }

    public void updateFromCombine(Combine data) {
        List<CombineListBean> combineList = data.combine_list;
        // A null or empty list leaves the current entries unchanged instead of clearing them.
        if (combineList != null && !combineList.isEmpty()) {
            wrappers.clear();
            for (CombineListBean item : combineList) {
                CombineWrapper wrapper = new CombineWrapper(item);
                wrappers.add(wrapper);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        hideUnreadCount(view);

        // A CombineWrapper gets its own onClicked before navigation.
        RecentContactItem wrapper = getItem(position);
        int itemType = wrapper.getItemType();
        if (wrapper instanceof CombineWrapper) {
            CombineWrapper contactEntrance = (CombineWrapper) wrapper;
            contactEntrance.onClicked();
        }

        Bundle bundle = null;
        // By default the contact id itself is the route path; type 1 items instead open
        // /chat/single with name, avatar, contact id and uid in the bundle.
        String targetPath = wrapper.getContactId();
        if (1 == itemType) {
            bundle = ChatParamsBuilder.build((String) wrapper.getNickName(), (String) wrapper.getAvatar(), wrapper.getContactId(), wrapper.getUid());
            targetPath = "/chat/single";
        }
        Router.navigate(targetPath, bundle);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);

        RecentContactItem contact = getItem(position);
        // Only the avatar icon of a type 1 item opens the user's profile page.
        if (view.getId() == R.id.iv_icon && contact.getItemType() == 1) {
            Router.navigate("/me/info", ChatParamsBuilder.forUser(contact.getUid()));
        }
    }

    public void hideUnreadCount(View view) {
        View unreadView = view.findViewById(R.id.tv_unread_count);
        // Any other view, or a missing badge, is left alone.
        if (unreadView instanceof TextView) {
            ((TextView) unreadView).setText("");
            unreadView.setVisibility(View.GONE);
        }
    }
}
