/*
 * A routed activity at /message/group_member_list that hosts a GroupMemberListFragment through the
 * base class's createFragment hook, titles the page with the member list string and reports the
 * statistics codes -102 and 14.
 */
package cn.lannenia.maybe.message.group.ui

import android.os.Bundle
import cn.lannenia.rose.main.BaseFragmentActivity
import cn.lannenia.rose.R
import com.alibaba.android.arouter.facade.annotation.Route
import org.json.JSONObject
import app.core.common.stat.StatisticsUtils

@Route(path = "/message/group_member_list")
class GroupMemberListActivity : BaseFragmentActivity() {

    override fun createFragment(): GroupMemberListFragment {
        return GroupMemberListFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageTitle(getString(R.string.group_member_list))
    }

    override fun buildStatisticsJson(): JSONObject {
        return StatisticsUtils.buildJSONObject(-102, 14)
    }
}
