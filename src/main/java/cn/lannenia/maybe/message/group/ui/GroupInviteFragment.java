/*
 * Hosts a GroupInviteMemberListFragment in a frame container, handing it this fragment's arguments
 * plus IS_FRIENDS set to true.
 */
package cn.lannenia.maybe.message.group.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.core.base.fragment.BaseFragment;
import cn.lannenia.rose.R;

/** The group invite page: the user's intimate friends to invite (GroupInviteMemberListFragment). */
public class GroupInviteFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(R.id.fl_container);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation, the child fragment manager already holds the list, so adding again
        // would stack a second copy.
        if (getChildFragmentManager().findFragmentById(R.id.fl_container) != null) {
            return;
        }
        // The arguments are copied so IS_FRIENDS is not written into this fragment's own bundle.
        // Missing arguments become an empty bundle.
        Bundle args = new Bundle(getArguments() == null ? new Bundle() : getArguments());
        args.putBoolean("IS_FRIENDS", true);
        GroupInviteMemberListFragment list = new GroupInviteMemberListFragment();
        list.setArguments(args);
        getChildFragmentManager().beginTransaction().add(R.id.fl_container, list).commit();
    }
}
