/*
 * Manages the user's accost messages through three backend paths, each of which answers with the
 * full list. onCreate binds the list to an inline adapter and wires each row's delete to a DELETE
 * request with that row's id. It wires the add button to an ADD request with the trimmed input,
 * then loads the list with LIST. Every path goes through request, whose success replaces the
 * adapter data and shows the empty hint when nothing is left, so the screen mirrors the latest
 * answer.
 */
package cn.lannenia.maybe.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.error.ApiException;
import app.core.common.toast.ToastUtil;
import app.core.main.api.ApiRequest;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.rose.R;

/**
 * The user's accost messages ("/me/accost_message_list", link wlmaybe://mine/setting/pickup): the
 * ones kept with the account, listed; one typed is added, the delete of a row removes it.
 */
@Route(path = "/me/accost_message_list")
public class AccostMessageListActivity extends BaseActivity {
    /**
     * LIST, ADD and DELETE are all sent as POST, and all are read as the current list.
     */
    public static final String LIST = "/api/user/accost_message/list";
    public static final String ADD = "/api/user/accost_message/add";
    public static final String DELETE = "/api/user/accost_message/delete";

    /** One accost message. */
    public static class AccostMessage {
        public long id;
        public String content;
    }

    public final BaseQuickAdapter<AccostMessage, BaseViewHolder> adapter =
            new BaseQuickAdapter<AccostMessage, BaseViewHolder>(R.layout.item_accost_message) {
                @Override
                protected void convert(BaseViewHolder helper, AccostMessage item) {
                    // Only the delete control is registered for clicks, so the item-child listener
                    // fires just for deletes.
                    helper.setText(R.id.tv_accost_content, item.content).addOnClickListener(R.id.tv_accost_delete);
                }
            };
    /**
     * Visible only while the last successful answer held no messages.
     */
    private TextView empty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accost_message_list);
        empty = findViewById(R.id.tv_accost_empty);
        RecyclerView list = findViewById(R.id.rv_accost);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        adapter.setOnItemChildClickListener((a, view, position) ->
                request(DELETE, new ApiRequest.RequestParamsBuilder().put("id", adapter.getItem(position).id)));
        EditText input = findViewById(R.id.et_accost);
        findViewById(R.id.btn_accost_add).setOnClickListener(v -> {
            String content = input.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                // The input is cleared before the answer arrives, and a failed add does not
                // restore the typed text.
                input.setText("");
                request(ADD, new ApiRequest.RequestParamsBuilder().put("content", content));
            }
        });
        // The first load sends no parameters of its own.
        request(LIST, new ApiRequest.RequestParamsBuilder());
    }

    /** Each request answers the whole list, which replaces the one shown. */
    private void request(String path, ApiRequest.RequestParamsBuilder params) {
        // The response type parses the answer into a List of AccostMessage.
        LifecycleRequestHelper.execute(this, ApiClient.getInstance().post(path, params.build(this),
                new HashMap<String, Object>(), new ResponseType<List<AccostMessage>>(List.class, AccostMessage.class)),
                new ResponseCallback<List<AccostMessage>>() {
                    @Override
                    public void onSuccess(List<AccostMessage> data) {
                        // replaceData swaps in the answer whole, so the shown list is exactly the
                        // backend's latest copy.
                        adapter.replaceData(data);
                        // The empty check reads the adapter's data after the swap, so it reflects
                        // exactly what is shown.
                        empty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Errors only toast; the list shown stays as it was.
                        ToastUtil.show(AccostMessageListActivity.this, e.getMessage());
                    }
                });
    }
}
