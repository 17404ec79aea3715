/*
 * Lists users the backend offers for CP pairing and sends a chosen one a CP confession. onCreate
 * loads COUPLES_MATCH into the adapter. A tap on an item's express button reaches express()
 * through the adapter's child-click listener, and express() calls
 * SingleChatRequest.requestCpExpress. On success that user is found again in the adapter and
 * removed. The empty label is recomputed after the load and after each removal. Failures of both
 * requests go through showError.
 */
package cn.lannenia.maybe.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.attachment.action.SingleChatRequest;
import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.error.ApiError;
import app.core.common.toast.ToastUtil;
import app.core.feature.chat.friend.bean.StarTargetBean;
import app.core.main.api.ApiRequest;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.rose.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Couples pairing ("/me/couples_match", link wlmaybe://couples/match): the users the backend can
 * pair the user with (the other sex, in no CP yet), each with a button that sends them the CP
 * confession (CP_EXPRESS, as the chat's CP guide does); a sent confession takes the user off the list.
 */
@Route(path = "/me/couples_match")
public class CouplesMatchActivity extends BaseActivity {
    public static final String COUPLES_MATCH = "/api/cp/match_list";

    /**
     * Starts with an empty list, so getData() is usable before the load answers. convert binds
     * only the nick name and registers the express button.
     */
    public final BaseQuickAdapter<StarTargetBean, BaseViewHolder> adapter =
            new BaseQuickAdapter<StarTargetBean, BaseViewHolder>(R.layout.item_couples_match, new ArrayList<>()) {
                @Override
                protected void convert(BaseViewHolder helper, StarTargetBean item) {
                    helper.setText(R.id.tv_couples_name, item.getNick_name());
                    // Registering the button id is what routes its taps to
                    // setOnItemChildClickListener below; without it the button would not send
                    // anything.
                    helper.addOnClickListener(R.id.btn_couples_express);
                }
            };
    private TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couples_match);
        emptyView = findViewById(R.id.tv_couples_empty);
        RecyclerView list = findViewById(R.id.rv_couples);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        adapter.setOnItemChildClickListener((a, view, position) -> {
            // getItem gives null for a position outside the data, so a stale click after a removal
            // is ignored.
            StarTargetBean user = adapter.getItem(position);
            if (user != null) {
                express(user);
            }
        });
        LifecycleRequestHelper.execute(this, ApiClient.getInstance().get(COUPLES_MATCH,
                new ApiRequest.RequestParamsBuilder().build(this),
                new ResponseType<List<StarTargetBean>>(List.class, StarTargetBean.class)), new ResponseCallback<List<StarTargetBean>>() {
                    @Override
                    public void onSuccess(List<StarTargetBean> users) {
                        // A null list is treated as empty, so the empty label shows rather than
                        // the adapter receiving null.
                        adapter.replaceData(users == null ? Collections.emptyList() : users);
                        emptyView.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(ApiError e) {
                        showError(e);
                    }
                });
    }

    private void express(StarTargetBean user) {
        // The user object is captured so that the success handler can look up the same entry, even
        // if the list changed while the request was running.
        new SingleChatRequest(this).requestCpExpress(this, 0L, user.getUid(), "COUPLES_MATCH", new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.show(CouplesMatchActivity.this, R.string.couples_match_sent);
                // The index is looked up again instead of reusing the clicked position, because
                // earlier removals may have shifted it. A result of -1 means the entry is already
                // gone, for example after a second tap whose request also succeeded, and nothing
                // is removed.
                int position = adapter.getData().indexOf(user);
                if (position >= 0) {
                    adapter.remove(position);
                }
                // After the last pairing candidate is removed, the empty label appears.
                emptyView.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(ApiError e) {
                showError(e);
            }
        });
    }

    private void showError(ApiError e) {
        // The generic net_error text is used when there is no error object or it carries no
        // message.
        ToastUtil.show(this, e == null || TextUtils.isEmpty(e.getMessage()) ? getString(R.string.net_error) : e.getMessage());
    }
}
