/*
 * Loads the members of the group whose id arrives under "group_id" in the hosting activity's
 * intent. It splits them by sex into two lists and gives the view a two-tab pager, where each tab
 * shows one list in a GroupSelectMemberListFragment. The view must be the Activity itself, because
 * initData casts it. The shown code only creates selectMembers and hands it out; it never fills
 * it.
 */
package app.groupchat.presenter;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.common.net.callback.ResponseCallback;
import cn.lannenia.maybe.message.group.bean.GroupMemberBean;
import cn.lannenia.maybe.message.group.bean.GroupMemberSelectListBean;
import cn.lannenia.maybe.message.group.ui.GroupProfileFragment;
import cn.lannenia.maybe.message.group.ui.GroupSelectMemberListFragment;
import core.kit.common.pager.TabPagerCreator;
import shared.core.app.message.group.view.GroupSelectMemberView;

/**
 * The member picker of a group gift: loads the group's members ("group_id" of the screen), splits
 * them into a men's and a women's tab, and keeps the members picked in each.
 */
public class GroupSelectMemberPresenter {
    private final GroupSelectMemberView view;
    /**
     * Both lists start null; getSelectMembers returns this same object, so callers and this public
     * field share one instance.
     */
    public final GroupMemberSelectListBean selectMembers = new GroupMemberSelectListBean(null, null);

    public GroupSelectMemberPresenter(GroupSelectMemberView view) {
        this.view = view;
    }

    public GroupMemberSelectListBean getSelectMembers() {
        return selectMembers;
    }

    public void initData() {
        // The cast throws ClassCastException when the view is not an Activity.
        Activity activity = (Activity) view;
        // A missing extra gives group id 0, and that 0 is still passed to loadMembers.
        long groupId = activity.getIntent().getLongExtra("group_id", 0);
        GroupProfileFragment.loadMembers(activity, groupId, new ResponseCallback<List<GroupMemberBean>>() {
            @Override
            public void onSuccess(List<GroupMemberBean> members) {
                ArrayList<GroupMemberBean> men = new ArrayList<>();
                ArrayList<GroupMemberBean> women = new ArrayList<>();
                // A null member list still builds both tabs, each empty.
                if (members != null) {
                    // Only sex == 1 goes to the men's tab; a null sex or any other value, e.g. 0
                    // or 2, goes to the women's tab. The null check guards against unboxing a
                    // null.
                    for (GroupMemberBean member : members) {
                        (member.getSex() != null && member.getSex() == 1 ? men : women).add(member);
                    }
                }
                TabPagerCreator.TabPagerCreatorItem creator = new TabPagerCreator.TabPagerCreatorItem(activity);
                // Tabs are added men first, the same order as the titles handed to initTabs below.
                creator.add("男", GroupSelectMemberListFragment.class, tab(men, true));
                creator.add("女", GroupSelectMemberListFragment.class, tab(women, false));
                view.initTabs(new ArrayList<>(Arrays.asList("男", "女")), creator);
            }
        });
    }

    /**
     * Arguments of one tab fragment: its members under "list" and its sex under "is_male";
     * putParcelableArrayList needs GroupMemberBean to be Parcelable.
     */
    private static Bundle tab(ArrayList<GroupMemberBean> members, boolean male) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("list", members);
        args.putBoolean("is_male", male);
        return args;
    }
}
