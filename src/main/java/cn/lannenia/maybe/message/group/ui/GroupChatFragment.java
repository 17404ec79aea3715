package cn.lannenia.maybe.message.group.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.base.fragment.BaseFragment;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.error.ApiError;
import app.core.main.chat.group.model.GroupChatLoader;
import cn.lannenia.maybe.message.group.bean.GroupChatInfo;

/**
 * The body of the group chat page: the group's name, notice and declaration, loaded from the
 * backend by the page's "group_id" (the messages and input panel are not part of it yet).
 */
public class GroupChatFragment extends BaseFragment {
    public TextView tvName;
    public TextView tvNotice;
    public TextView tvDeclaration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        tvName = new TextView(inflater.getContext());
        tvNotice = new TextView(inflater.getContext());
        tvDeclaration = new TextView(inflater.getContext());
        root.addView(tvName);
        root.addView(tvNotice);
        root.addView(tvDeclaration);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        tvName.setText(args.getString("nick"));
        long groupId = args.getLong("group_id");
        if (groupId <= 0) {
            return;
        }
        new GroupChatLoader(requireContext()).loadGroupInfo(groupId, new ResponseCallback<GroupChatInfo>() {
            @Override
            public void onSuccess(GroupChatInfo info) {
                if (info == null || getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(info.getName())) {
                    tvName.setText(info.getName());
                }
                tvNotice.setText(info.getNotice_tip());
                tvDeclaration.setText(info.getDeclaration());
            }

            @Override
            public void onFailure(ApiError e) {
                if (getView() != null) {
                    tvNotice.setText(e.getMessage());
                }
            }
        });
    }
}
