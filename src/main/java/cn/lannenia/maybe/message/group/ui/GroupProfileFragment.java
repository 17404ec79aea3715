/*
 * Shows a group's profile and lets an invited user join it. onCreateView builds the views in code
 * and shows the join button only when the arguments carry a positive "invite_uid". onViewCreated
 * then sends two independent requests for "group_id", one for the group's info and one for its
 * members, whose count fills the members row. Tapping that row opens the member list with the same
 * id. Tapping join posts to GROUP_JOIN and, on success, opens the group's chat and finishes the
 * hosting activity. loadMembers is static so the member list page reuses the same request.
 */
package cn.lannenia.maybe.message.group.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import app.core.base.fragment.BaseFragment;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.error.ApiError;
import app.core.main.api.ApiRequest;
import app.core.main.chat.group.model.GroupChatLoader;
import app.deeplink.Navigator;
import cn.lannenia.maybe.message.group.bean.GroupChatInfo;
import cn.lannenia.maybe.message.group.bean.GroupMemberBean;

/**
 * The group profile's body: the group's name, declaration and notice from the backend, and the
 * member count, whose row opens the member list ("/message/group_member_list"). Opened from an
 * invitation (invite_uid), it offers joining, which opens the group's chat.
 */
public class GroupProfileFragment extends BaseFragment {
    /** group_id -> the group's members (GroupMemberBean list). */
    public static final String GROUP_MEMBERS = "/api/group/members";
    /** group_id: the invited user joins the group. */
    public static final String GROUP_JOIN = "/api/group/join";

    public TextView tvName;
    public TextView tvDeclaration;
    public TextView tvNotice;
    public TextView tvMembers;
    public Button btnJoin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        tvName = new TextView(inflater.getContext());
        tvDeclaration = new TextView(inflater.getContext());
        tvNotice = new TextView(inflater.getContext());
        tvMembers = new TextView(inflater.getContext());
        // The padding sets the members row apart from the text above, as it is the tappable one.
        tvMembers.setPadding(0, 32, 0, 32);
        root.addView(tvName);
        root.addView(tvDeclaration);
        root.addView(tvNotice);
        root.addView(tvMembers);
        btnJoin = new Button(inflater.getContext());
        btnJoin.setText(cn.lannenia.rose.R.string.group_join);
        // getLong returns 0 when invite_uid is absent, so the button stays gone unless the page
        // was opened with a positive inviter id.
        btnJoin.setVisibility(getArguments() != null && getArguments().getLong("invite_uid") > 0 ? View.VISIBLE : View.GONE);
        root.addView(btnJoin);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 0 when there are no arguments; both requests below are still sent with it.
        long groupId = getArguments() == null ? 0 : getArguments().getLong("group_id");
        new GroupChatLoader(requireContext()).loadGroupInfo(groupId, new ResponseCallback<GroupChatInfo>() {
            @Override
            public void onSuccess(GroupChatInfo info) {
                // Nothing is written once the view is gone or the answer is empty.
                if (info == null || getView() == null) {
                    return;
                }
                tvName.setText(info.getName());
                tvDeclaration.setText(info.getDeclaration());
                tvNotice.setText(info.getNotice_tip());
            }

            @Override
            public void onFailure(ApiError e) {
                if (getView() != null) {
                    tvNotice.setText(e.getMessage());
                }
            }
        });
        // Only success is handled here, so a failed member load leaves the members row blank.
        loadMembers(requireContext(), groupId, new ResponseCallback<List<GroupMemberBean>>() {
            @Override
            public void onSuccess(List<GroupMemberBean> members) {
                if (getView() != null && members != null) {
                    // For example, 12 members show the member-list label followed by " 12".
                    tvMembers.setText(getString(cn.lannenia.rose.R.string.group_member_list) + " " + members.size());
                }
            }
        });
        // The bundle is built once and reused by every tap on the members row.
        Bundle params = new Bundle();
        params.putLong("group_id", groupId);
        tvMembers.setOnClickListener(v -> Navigator.navigate("/message/group_member_list", params));
        // The join request goes through ApiClient.subscribe directly, so its success callback
        // checks getView() itself before navigating.
        btnJoin.setOnClickListener(v -> ApiClient.getInstance().subscribe(ApiClient.getInstance().post(GROUP_JOIN,
                new ApiRequest.RequestParamsBuilder().put("group_id", groupId).build(requireContext()), null,
                new ResponseType<>(GroupChatInfo.class)), new ResponseCallback<GroupChatInfo>() {
            @Override
            public void onSuccess(GroupChatInfo group) {
                if (group == null || getView() == null) {
                    return;
                }
                // The chat opens with the group id from the arguments, together with the name and
                // IM id from the answer.
                Navigator.openGroupChat(groupId, group.getName(), group.getIm_id());
                // The hosting activity is closed after the chat is opened.
                requireActivity().finish();
            }

            @Override
            public void onFailure(ApiError e) {
                // The toast uses the tapped view's context, captured by the lambda, rather than
                // the fragment's.
                Toast.makeText(v.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /** The group's members from the backend. */
    public static void loadMembers(android.content.Context context, long groupId,
                            ResponseCallback<List<GroupMemberBean>> callback) {
        // The response type pairs List with GroupMemberBean so the answer parses into members. The
        // callback gets it with no view checks, so each caller checks its own view.
        ApiClient.getInstance().get(GROUP_MEMBERS,
                new ApiRequest.RequestParamsBuilder().put("group_id", groupId).build(context),
                new ResponseType<>(List.class, GroupMemberBean.class), callback);
    }
}
