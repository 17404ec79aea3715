/*
 * Shows a group's members as plain text rows in a scrolling vertical list, loaded through
 * GroupProfileFragment.loadMembers with the "group_id" argument. Each member adds one row of
 * nickname and member type. A failure adds a single row holding the error message.
 */
package cn.lannenia.maybe.message.group.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import app.core.base.fragment.BaseFragment;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.error.ApiError;
import cn.lannenia.maybe.message.group.bean.GroupMemberBean;

/** The group's members from the backend, one row each: nickname and role (owner, manager). */
public class GroupMemberListFragment extends BaseFragment {
    /**
     * Rows are added to this layout by the callbacks in onViewCreated; it is the scroll view's
     * only child.
     */
    public LinearLayout list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(32, 16, 32, 16);
        scroll.addView(list);
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments and a missing group_id both send 0 as the group id.
        long groupId = getArguments() == null ? 0 : getArguments().getLong("group_id");
        GroupProfileFragment.loadMembers(requireContext(), groupId, new ResponseCallback<List<GroupMemberBean>>() {
            @Override
            public void onSuccess(List<GroupMemberBean> members) {
                // A null list adds no rows, and an answer that arrives after the view is gone is
                // dropped.
                if (getView() == null || members == null) {
                    return;
                }
                for (GroupMemberBean member : members) {
                    TextView row = new TextView(list.getContext());
                    row.setPadding(0, 16, 0, 16);
                    // Two spaces separate the nickname from the member type's string form.
                    row.setText(member.getNick() + "  " + member.getMemberType());
                    list.addView(row);
                }
            }

            @Override
            public void onFailure(ApiError e) {
                // The error row goes into the same list the member rows would fill, so it appears
                // at the top of the empty list.
                if (getView() != null) {
                    TextView row = new TextView(list.getContext());
                    row.setText(e.getMessage());
                    list.addView(row);
                }
            }
        });
    }
}
