/*
 * Loads, page by page, the users that can be invited into a group, and sends invitations. The view
 * passed in must also be a BaseListFragment; the presenter keeps it twice, once as the list whose
 * pages it fills and once as the GroupInviteMemberView it reports invitations to. getData asks for
 * one page of friends or non-friends and passes the rows to setPageData, or calls onLoadFailed on
 * failure. inviteMember posts one invitation and reports the outcome, with the user id and row
 * position, through onInviteUpdated.
 */
package app.groupchat.presenter;

import android.content.Context;
import android.widget.Toast;

import java.util.List;

import app.core.base.mvp.ui.list.BaseListFragment;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.error.ApiError;
import app.core.main.api.ApiRequest;
import cn.lannenia.maybe.trade.model.bean.TradeGoodsBean;
import shared.core.app.message.group.bean.GroupInviteMemberBean;
import shared.core.app.message.group.view.GroupInviteMemberView;

/** Loads the users a member can invite into a group (intimate friends, or others) and sends invites. */
public class GroupInviteMemberPresenter {
    public static final String CANDIDATES = "/api/group/invite/candidates";
    public static final String INVITE = "/api/group/invite";
    public static final int PAGE_SIZE = 20;

    private final GroupInviteMemberView view;
    /** The same screen as the list it pages. */
    private final BaseListFragment<?, ?, GroupInviteMemberBean, ?> list;

    @SuppressWarnings("unchecked")
    public GroupInviteMemberPresenter(GroupInviteMemberView view) {
        this.view = view;
        // The generic cast is unchecked, but the class itself is checked: a view that is not a
        // BaseListFragment throws ClassCastException here.
        this.list = (BaseListFragment<?, ?, GroupInviteMemberBean, ?>) view;
    }

    private Context context() {
        // The fragment's context can be null once it is detached; the request builders and the
        // toast in inviteMember receive that value.
        return list.getContext();
    }

    public void getData(boolean isFriends, int page, boolean isRefresh) {
        ApiClient.getInstance().get(CANDIDATES, new ApiRequest.RequestParamsBuilder()
                        .put("friends", isFriends).put("page", page).put("size", PAGE_SIZE).build(context()),
                new ResponseType<>(List.class, GroupInviteMemberBean.class), new ResponseCallback<List<GroupInviteMemberBean>>() {
                    @Override
                    public void onSuccess(List<GroupInviteMemberBean> rows) {
                        // More pages are assumed when a full page came back: 20 rows keep paging
                        // (the next page may be empty), 13 rows end the list, and null rows end it
                        // too.
                        GroupInviteMemberPresenter.this.list.setPageData(rows, isRefresh, rows != null && rows.size() >= PAGE_SIZE);
                    }

                    @Override
                    public void onFailure(ApiError e) {
                        // The list decides how to show the failure; no message is displayed here.
                        list.onLoadFailed();
                    }
                });
    }

    /** Invites the user of item (with a shared goods item, when there is one). */
    public void inviteMember(long groupId, TradeGoodsBean goods, GroupInviteMemberBean item, int position) {
        ApiRequest.RequestParamsBuilder params = new ApiRequest.RequestParamsBuilder()
                .put("group_id", groupId).put("uid", item.id);
        // trade_id is added only when a goods item is shared with the invitation.
        if (goods != null) {
            params.put("trade_id", goods.id);
        }
        ApiClient.getInstance().subscribe(ApiClient.getInstance().post(INVITE, params.build(context()), null,
                new ResponseType<>(String.class)), new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // position is passed back so the view can update that row alone.
                        view.onInviteUpdated(true, item.id, position);
                    }

                    @Override
                    public void onFailure(ApiError e) {
                        // The toast is skipped when the screen is detached, but the view is still
                        // told that the invitation failed.
                        if (context() != null) {
                            Toast.makeText(context(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        view.onInviteUpdated(false, item.id, position);
                    }
                });
    }
}
