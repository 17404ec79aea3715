/*
 * Seeds group 21 with two members on the stub server, then opens the profile screen and the member
 * list screen as separate activities, each given only the group_id extra. Both screens load over
 * the network, so each check polls with waitFor until the name, the count text ending in 2, and
 * two list rows appear.
 */
package cn.lannenia.maybe.message.group.ui;

import static cn.lannenia.maybe.TestSupport.waitFor;

import android.content.Intent;

import app.core.common.net.client.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.ApiServer;

/** The group profile shows the group the backend knows, with its member count and member list. */
@RunWith(RobolectricTestRunner.class)
public class GroupProfileActivityTest {
    @Test
    public void profileShowsGroupInfoAndMembers() throws Exception {
        ApiServer server = ApiServer.start(0);
        try {
            ApiClient.setBaseUrl(server.baseUrl());
            server.addGroup(21, "team21", "Climbers");
            server.addGroupMember(21, 1, "Ann", 2, "OWNER");
            server.addGroupMember(21, 2, "Bob", 1, "MEMBER");

            GroupProfileActivity page = Robolectric.buildActivity(GroupProfileActivity.class,
                    new Intent().putExtra("group_id", 21L)).setup().get();
            // The profile fragment is found by its class-name tag, while the member list fragment
            // below is found by container id.
            GroupProfileFragment profile = (GroupProfileFragment) page.getSupportFragmentManager()
                    .findFragmentByTag(GroupProfileFragment.class.getName());
            waitFor(() -> "Climbers".contentEquals(profile.tvName.getText()));
            // Only the end of the text is checked, so any label before the count of 2 passes.
            waitFor(() -> profile.tvMembers.getText().toString().endsWith(" 2"));

            GroupMemberListActivity list = Robolectric.buildActivity(GroupMemberListActivity.class,
                    new Intent().putExtra("group_id", 21L)).setup().get();
            GroupMemberListFragment members = (GroupMemberListFragment) list.getSupportFragmentManager()
                    .findFragmentById(cn.lannenia.rose.R.id.base_fragment_activity);
            // Two laid-out rows match the two seeded members.
            waitFor(() -> members.list.getChildCount() == 2);
        } finally {
            server.stop();
        }
    }
}
