/*
 * Group chat screen that shows GroupChatFragment under a title bar with the nickname from the
 * intent as its title. onCreate reads the group id from the intent. It finishes the page when the
 * intent is missing or the id is not positive. The house icon on the right opens the group house
 * for that id.
 */
package cn.lannenia.maybe.message.group.ui

import android.os.Bundle
import android.view.Gravity
import app.core.base.fragment.BaseFragment
import app.chat.list.ChatPresenter
import cn.lannenia.base.mvp.view.ChatView
import app.core.common.stat.EventReporter
import app.core.common.stat.StatisticsUtils
import cn.lannenia.maybe.main.BaseAppFragmentActivity
import app.deeplink.Navigator
import cn.lannenia.rose.R
import com.alibaba.android.arouter.facade.annotation.Route
import org.json.JSONObject

/**
 * Des：群聊窗口
 */
@Route(path = "/message/group_chat")
class GroupChatActivity : BaseAppFragmentActivity<ChatPresenter, ChatView>(), ChatView {


    private var groupId: Long = 0
    override fun getPresenterClass(): Class<ChatPresenter> = ChatPresenter::class.java

    override fun getContentFragment(): BaseFragment {
        return GroupChatFragment()
    }

    override fun getStatisticsJson(): JSONObject {
        return StatisticsUtils.buildJSONObject(-103, 14)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        if (intent == null) {
            finishActivity()
            return
        }
        setTitleText(intent.getStringExtra("nick"), Gravity.START or Gravity.CENTER_VERTICAL)
        setTitleBarBackground(R.color.color_F4F3FB)
        initTitleBar()
        setRightIcon(R.drawable.icon_house)
        groupId = intent.getLongExtra("group_id", 0L)
        if (groupId <= 0) {
            finishActivity()
        }
    }

    /**
     * Swipe-to-go-back is turned off for this screen.
     */
    override fun enableSwipeBack(): Boolean {
        return false
    }

    override fun getViewClass() = ChatView::class.java

    /**
     * Reports the click event, then opens the group house using the groupId stored in onCreate.
     */
    override fun onTitleRightClick() {
        super.onTitleRightClick()
        EventReporter.reportEvent(this, -1032, 14)
        Navigator.openGroupHouse(groupId)
    }
}
