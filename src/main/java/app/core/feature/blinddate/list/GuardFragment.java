/*
 * Shows the guards of one user as a grid of avatars. onCreateView builds the grid and its adapter
 * in code. onViewCreated adds the user id to the common request parameters, fetches the list from
 * GUARD_LIST and fills the adapter with the result.
 */
package app.core.feature.blinddate.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.fragment.BaseFragment;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.HttpClient;
import app.core.common.net.client.JsonRequestType;
import app.core.main.api.CommonParams;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.RoomUserInfo;
import cn.lannenia.rose.my.adapter.GuardListAdapter;

import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.List;
import java.util.Map;

/** The guard list ("守护榜", GuardListActivity): the guards of the user of argument "uid", from the backend, as avatars. */
public class GuardFragment extends BaseFragment {
    public static final String GUARD_LIST = "/rose/api/guard/list";

    public RecyclerView recyclerView;
    public GuardListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        // The grid shows five avatars per row, and no click listeners are set on the adapter here.
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 5));
        adapter = new GuardListAdapter(R.layout.item_guard_avatar);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Map<String, Object> params = new CommonParams.Builder().build(mContext);
        // Without arguments the uid sent is 0. With arguments but no "uid" key, Bundle.getLong
        // also returns 0, so the backend is asked about user 0 in both cases.
        params.put("uid", getArguments() == null ? 0L : getArguments().getLong("uid"));
        HttpClient client = HttpClient.getInstance();
        // Binding to DESTROY_VIEW drops an answer that comes after the view is destroyed.
        client.execute(client.request(GUARD_LIST, params, new JsonRequestType(List.class, RoomUserInfo.class))
                        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)),
                new ApiCallback<List<RoomUserInfo>>() {
                    @Override
                    public void onSuccess(List<RoomUserInfo> guards) {
                        // A null body keeps the current avatars; any list, even an empty one,
                        // replaces them.
                        if (guards != null) {
                            adapter.replaceData(guards);
                        }
                    }
                });
    }
}
