/*
 * Builds the mine tab's list from a UserInfoBean. The first list comes from the saved account when
 * the view is created, and the list is rebuilt on each UserInfoEvent received on the main thread
 * between registering in onViewCreated and unregistering in onDestroyView. Each rebuild replaces
 * the whole list: a header and a verification row when the bean has a schema, the BACS row, then
 * one row per tab. Taps on the avatar, name or ID line open the user's own info page, and taps on
 * a row or its tab text open that row's link through openRow.
 */
package lib.core.app.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.fragment.BaseFragment;
import app.core.main.account.AccountUtils;
import core.app.main.user.MineItem;
import ext.router.core.params.RouteParams;
import lib.core.app.event.UserInfoEvent;
import lib.core.app.util.AnalyticsUtils;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.UserInfo;
import cn.lannenia.rose.bean.UserInfoBean;
import cn.lannenia.rose.bean.UserTabItem;
import cn.lannenia.rose.my.adapter.MineAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The mine tab: the signed-in user's header (name, age, city, ID) and verification line, from the
 * saved account, and the rows the user info brings; refreshed when the main screen reloads the user
 * info (UserInfoEvent). The header opens the user's own profile, a row its link.
 */
public class MineFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public MineAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new MineAdapter(new ArrayList<>());
        // Header taps route to "/me/info" with the signed-in uid. The tab text forwards to
        // openRow, just as a tap on the whole row does.
        adapter.setOnItemChildClickListener((a, view, position) -> {
            int id = view.getId();
            if (id == R.id.iv_avatar || id == R.id.tv_user_name || id == R.id.line_user_id) {
                AnalyticsUtils.route("/me/info", RouteParams.forUser(AccountUtils.getUid()));
            } else if (id == R.id.tv_tab_text) {
                openRow(position);
            }
        });
        adapter.setOnItemClickListener((a, view, position) -> openRow(position));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration comes after onCreateView has made the adapter, so an event never reaches
        // show before the adapter exists.
        EventBus.getDefault().register(this);
        UserInfo info = AccountUtils.getUserInfo();
        // With no saved user info, show gets null and lists the BACS row alone.
        show(info == null ? null : info.user_info);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here keeps later events from rebuilding a list whose view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfo(UserInfoEvent event) {
        show(event.userInfo);
    }

    public void show(UserInfoBean bean) {
        List<MineItem> items = new ArrayList<>();
        // The verification row is added only together with the header, so a bean with real_auth
        // but no schema gets neither row.
        if (bean != null && bean.schema != null) {
            items.add(MineItem.header(bean.schema));
            if (bean.real_auth != null) {
                items.add(MineItem.realAuth(bean.real_auth));
            }
        }
        // The BACS row is added for every bean, null included, so the list has at least one row.
        items.add(new MineItem(MineItem.BACS));
        if (bean != null && bean.item != null && bean.item.tabs != null) {
            for (UserTabItem tab : bean.item.tabs) {
                items.add(MineItem.tab(tab));
            }
        }
        // setNewData replaces the list, so rows from an earlier bean do not linger.
        adapter.setNewData(items);
    }

    /** A row of the user info's tabs opens its link. */
    private void openRow(int position) {
        // The header, verification and BACS rows have no tab item and do nothing here. A null item
        // from getItem is skipped as well.
        MineItem item = adapter.getItem(position);
        if (item != null && item.getTabItem() != null) {
            AnalyticsUtils.handleScheme(item.getTabItem().url);
        }
    }
}
