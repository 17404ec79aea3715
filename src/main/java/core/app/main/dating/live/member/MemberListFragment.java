/*
 * Reads type, room id and sex from the arguments and builds a LiveRoomMemberAdapter, passing type
 * != 0. Members are loaded through LiveRoomApi when the view is created, each time the tab is
 * shown, and when the filter changes while a view exists. Each successful load clears the
 * adapter's userManager before replacing the rows, so picks kept by position never outlive their
 * list. The popup reads the picks through getSelectedUsers.
 */
package core.app.main.dating.live.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.core.common.net.callback.ApiCallback;

import cn.lannenia.rose.bean.LiveMemberList;
import cn.lannenia.rose.bean.RoomUserInfo;
import cn.lannenia.rose.blinddate.live.ui.LiveMemberPop;
import cn.lannenia.rose.blinddate.live.ui.LiveRoomMemberAdapter;

import module.app.main.blind.live.LiveRoomApi;

/**
 * One tab of the member list: the users in the room (type 0, one to pick) or, across the site,
 * the recently active, friends and followers (types 1 to 3, several to pick), of one sex.
 */
public class MemberListFragment extends Fragment implements LiveMemberPop.TabPage {
    public int type;
    public String roomId;
    public String sex;
    public LiveRoomMemberAdapter adapter;
    public RecyclerView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Type defaults to 0 when absent. room_id and sex keep the field's current value when
            // absent.
            type = args.getInt("type");
            roomId = args.getString("room_id", roomId);
            sex = args.getString("sex", sex);
        }
        // Built in onCreate, before onCreateView attaches it. getSelectedUsers still checks it for
        // null in case it is called earlier.
        adapter = new LiveRoomMemberAdapter(type != 0);
        adapter.setOnItemChildClickListener((a, view, position) -> {
            RoomUserInfo user = adapter.getItem(position);
            if (user != null) {
                // A child click passes the row's own user and position to updateUser.
                adapter.updateUser(position, user);
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        load();
    }

    public void load() {
        // A detached fragment has no context, and onShown or setFilter can call load at any time,
        // so it stops here.
        if (getContext() == null) {
            return;
        }
        LiveRoomApi.loadMembers(getContext(), roomId, sex, type, new ApiCallback<LiveMemberList>() {
            @Override
            public void onSuccess(LiveMemberList data) {
                // Picks are kept by row position, so they must be cleared before new rows would
                // give those positions different users.
                adapter.userManager.clear();
                // A null response or null visitors hands null to setNewData, which leaves the list
                // with no rows.
                adapter.setNewData(data == null ? null : data.visitors);
            }
        });
    }

    @Override
    public List<RoomUserInfo> getSelectedUsers() {
        return adapter == null ? null : adapter.getUsers();
    }

    @Override
    public void onShown() {
        // Every showing of the tab reloads, which also drops the earlier picks.
        load();
    }

    @Override
    public void setFilter(String roomId, String sex) {
        this.roomId = roomId;
        this.sex = sex;
        // Without a view the new filter is only stored; the later onViewCreated load uses it.
        if (getView() != null) {
            load();
        }
    }
}
