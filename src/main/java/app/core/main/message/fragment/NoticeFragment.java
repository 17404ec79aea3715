/*
 * Pages through the notice list with PagedListFragment and binds each notice into the shared
 * message-list row. The accept button calls agree, which posts FRIEND_AGREE. On success, agree
 * marks the notice accepted and rebinds the rows.
 */
package app.core.main.message.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.HttpClient;
import app.core.common.net.client.JsonRequestType;
import app.core.common.net.error.ApiError;
import app.core.common.toast.ToastUtil;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.InteractNotice;
import d.g.a.a.ChatParamsBuilder;
import lib.core.app.util.AnalyticsUtils;

/**
 * Interactive notices: friend applications to me, each with an accept button until accepted; a
 * tap on the row opens the applicant's profile.
 */
public class NoticeFragment extends PagedListFragment<InteractNotice> {

    @Override
    public String getPath() {
        return ApiUrls.INTERACT_NOTICE_LIST;
    }

    @Override
    public Class<InteractNotice> getItemClass() {
        return InteractNotice.class;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_message_list;
    }

    @Override
    public void bind(BaseViewHolder holder, InteractNotice item) {
        holder.setText(R.id.tv_nick_name, item.getNickName());
        holder.setText(R.id.tv_content, R.string.notice_apply_friend);
        // The button shows only when type is set and the item type is 1; every other notice hides
        // it.
        boolean canAgree = item.type != null && item.getItemType() == 1;
        holder.setGone(R.id.tv_action, canAgree);
        // Once already_agree is 1, the button reads as agreed and is disabled, so the same
        // application cannot be accepted twice from the list.
        holder.setText(R.id.tv_action, item.already_agree == 1 ? R.string.notice_agreed : R.string.friend_agree_action);
        holder.getView(R.id.tv_action).setEnabled(item.already_agree != 1);
        // The listener is set again on every bind because rows are recycled, so it always points
        // at the notice currently bound.
        holder.getView(R.id.tv_action).setOnClickListener(v -> agree(item, v));
    }

    /** Accepts the application (FRIEND_AGREE); the row then shows it accepted. */
    public void agree(final InteractNotice item, final View button) {
        // The button is disabled before the request so repeated taps cannot send it twice while
        // the answer is pending.
        button.setEnabled(false);
        // The applicant's uid is formatted into the path and also sent as friend_uid, with agree
        // 1.
        HttpClient.getInstance().subscribe(HttpClient.getInstance().request(String.format(ApiUrls.FRIEND_AGREE, item.uid, 1),
                new RequestParams.Builder().put("friend_uid", item.uid).put("agree", 1).build(context),
                new JsonRequestType<>(Object.class)), new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The model is changed first, so the rebind after notifyDataSetChanged shows the
                // row as agreed and disabled.
                item.already_agree = 1;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ApiError e) {
                // On failure the button is enabled again so the user can retry, and the server's
                // message is shown.
                button.setEnabled(true);
                ToastUtil.show(context, e.getMessage());
            }
        });
    }

    @Override
    public void onItemClicked(InteractNotice item) {
        AnalyticsUtils.route("/me/info", ChatParamsBuilder.forUser(item.getUid()));
    }
}
