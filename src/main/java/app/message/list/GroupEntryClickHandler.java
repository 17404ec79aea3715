/*
 * Serves as the answer to a group-membership check for one list row: the fragment and the row's
 * bean are kept from construction until the check reports, then onResult picks an ARouter route
 * and navigates with the fragment's context.
 */
package app.message.list;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;

import app.chat.list.GroupCheck;
import cn.lannenia.maybe.message.group.bean.GroupListBean;

/**
 * A tap on a group card of the recent-contact list: a member opens the group chat, anyone else
 * the group's profile.
 */
public class GroupEntryClickHandler implements GroupCheck.GroupCheckCallback {
    private final Fragment fragment;
    private final GroupListBean bean;

    public GroupEntryClickHandler(Fragment fragment, GroupListBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onResult(boolean isInGroup) {
        if (isInGroup) {
            // The chat route gets the group id, name and IM id; the profile route below gets only
            // the id.
            ARouter.getInstance().build("/message/group_chat")
                    .withLong("group_id", bean.getGroup_id())
                    .withString("nick", bean.getGroup_name())
                    .withString("group_im_id", bean.getGroup_im_id())
                    .navigation(fragment.getContext());
        } else {
            ARouter.getInstance().build("/message/group_profile")
                    .withLong("group_id", bean.getGroup_id())
                    .navigation(fragment.getContext());
        }
    }

    @Override
    public void onFailed() {
    }
}
