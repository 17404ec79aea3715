/*
 * Lets the user create a group from a typed name. A tap on the create button trims the name,
 * refuses an empty one with a toast, and otherwise posts it to CREATE_GROUP. A returned
 * GroupChatInfo opens that group's chat by its id, name and IM id, then closes this page. A
 * failure re-enables the button and shows the error.
 */
package cn.lannenia.maybe.message.group.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.error.ApiError;
import app.core.common.toast.ToastUtil;
import app.core.main.api.ApiRequest;
import app.deeplink.Navigator;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.maybe.message.group.bean.GroupChatInfo;
import cn.lannenia.rose.R;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The create-group page ("/message/create_group", link wlmaybe://group/create): the user names a
 * new group, which the backend creates with the user as its owner; the new group's chat opens.
 */
@Route(path = "/message/create_group")
public class CreateGroupActivity extends BaseActivity {
    /** name -> the new group's GroupChatInfo. */
    public static final String CREATE_GROUP = "/api/group/create";

    /**
     * Set just before a request is sent and cleared only on error, so taps while a request is
     * pending send nothing. Success finishes the page instead of clearing the flag.
     */
    private boolean creating;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        EditText name = findViewById(R.id.et_group_name);
        TextView create = findViewById(R.id.tv_group_create);
        create.setOnClickListener(v -> {
            // Trimming makes a name of only spaces count as empty, so it gets the empty-name toast
            // rather than a request.
            String text = name.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtil.show(this, R.string.group_create_name_empty);
            } else if (!creating) {
                creating = true;
                create(text);
            }
        });
    }

    private void create(String name) {
        LifecycleRequestHelper.execute(this, ApiClient.getInstance().post(CREATE_GROUP,
                new ApiRequest.RequestParamsBuilder().put("name", name).build(this), null,
                new ResponseType<>(GroupChatInfo.class)), new ResponseCallback<GroupChatInfo>() {
            @Override
            public void onSuccess(GroupChatInfo group) {
                // The chat opens with the ids and name from the backend's answer, not with the
                // typed text.
                Navigator.openGroupChat(group.getGroup_id(), group.getName(), group.getIm_id());
                finish();
            }

            @Override
            public void onError(ApiError e) {
                creating = false;
                // Falls back to the generic network error text when the error is null or its
                // message is empty.
                ToastUtil.show(CreateGroupActivity.this, e == null || TextUtils.isEmpty(e.getMessage())
                        ? getString(R.string.net_error) : e.getMessage());
            }
        });
    }
}
