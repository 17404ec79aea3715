/*
 * Routed page that hosts GroupInviteFragment. After the base onCreate it sets the page title to
 * the group invite string.
 */
package cn.lannenia.maybe.message.group.ui

import android.os.Bundle
import cn.lannenia.rose.main.BaseFragmentActivity
import cn.lannenia.rose.R
import com.alibaba.android.arouter.facade.annotation.Route

/**
 *Des:群邀请
 */
@Route(path = "/message/group_invite")
class GroupInviteActivity : BaseFragmentActivity() {
    override fun createFragment(): GroupInviteFragment = GroupInviteFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageTitle(getString(R.string.group_invite))
    }
}
