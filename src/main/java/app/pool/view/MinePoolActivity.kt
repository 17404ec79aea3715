/*
 * Shows a user's pool of members in a list and, on one's own pool, lets the owner act on them.
 * onCreate gives the uid and sex extras to the presenter, sets the title and asks for the list.
 * The presenter answers through the PoolView callbacks, where showPoolData keeps the whole pool
 * data for later binding and taps. A tap opens a dialog whose items index into the stored tasks
 * and titles. Each action reports back with its position, so only that row is redrawn.
 */
package app.pool.view

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.pool.presenter.PoolPresenter
import cn.lannenia.base.activity.BaseActivity
import cn.lannenia.maybe.pool.bean.PoolDataBean
import cn.lannenia.maybe.pool.bean.PoolMember
import cn.lannenia.maybe.util.ToastUtils
import cn.lannenia.rose.R

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.trello.rxlifecycle3.LifecycleProvider

/**
 * 水池页: the members of the pool of the user in the "uid" extra ("sex" names them in the title).
 * On one's own pool a tap on a member offers the tasks to send them on and the titles to give.
 */
@Route(path = "/me/mine_pool")
class MinePoolActivity : BaseActivity(), PoolView {
    private val presenter = PoolPresenter(this)
    private val adapter = MemberAdapter()
    /**
     * Stays null until showPoolData arrives. convert reads its titles for the badges, and
     * showActions reads its tasks and titles.
     */
    private var poolData: PoolDataBean? = null
    private lateinit var emptyView: TextView

    inner class MemberAdapter : BaseQuickAdapter<PoolMember, BaseViewHolder>(R.layout.item_pool_member, mutableListOf()) {
        override fun convert(helper: BaseViewHolder, item: PoolMember) {
            helper.setText(R.id.tv_pool_nick, item.nick_name)
            helper.setText(R.id.tv_pool_task,
                if (item.task_state.isNullOrEmpty()) getString(R.string.pool_task_idle) else item.task_state)
            // The badge shows the name of the title whose picture the member wears.
            val title = poolData?.appellations?.firstOrNull {
                // A member with no title picture never matches, even against a title whose picture
                // is also empty.
                !item.appellation_url.isNullOrEmpty() && it.appellation_url == item.appellation_url
            }?.appellation
            helper.setText(R.id.tv_pool_badge, title ?: "")
            // The badge is visible only when a matching title is found. For a picture that matches
            // no title, it is gone.
            helper.setGone(R.id.tv_pool_badge, title != null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_pool)
        // Missing extras default to uid 0 and sex 0. Both the title below and the tap handler ask
        // the presenter whether this is the viewer's own pool after this call.
        presenter.setUserInfo(intent.getLongExtra("uid", 0), intent.getIntExtra("sex", 0))
        findViewById<TextView>(R.id.tv_pool_title)!!.text = if (presenter.isMyPool()) {
            getString(R.string.pool_title_mine)
        } else {
            getString(R.string.pool_title_other, presenter.getSexStr())
        }
        emptyView = findViewById<TextView>(R.id.tv_pool_empty)!!
        val list = findViewById<RecyclerView>(R.id.rv_pool_members)!!
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            if (presenter.isMyPool()) {
                showActions(position)
            }
        }
        presenter.getList()
    }

    /** The tasks, then the titles, then (when the member wears one) revoking it. */
    private fun showActions(position: Int) {
        // A position no longer in the list gives null, and no dialog is shown.
        val member = adapter.getItem(position) ?: return
        val tasks = poolData?.tasks.orEmpty()
        val titles = poolData?.appellations.orEmpty()
        // Items run in a fixed order: tasks, then titles, then a revoke item. The revoke item
        // appears only when the member wears a title picture.
        val items = tasks.map { getString(R.string.pool_dispatch, it.name) } +
            titles.map { getString(R.string.pool_give_title, it.appellation) } +
            (if (member.appellation_url.isNullOrEmpty()) emptyList() else listOf(getString(R.string.pool_revoke_title)))
        AlertDialog.Builder(this)
            .setTitle(member.nick_name)
            .setItems(items.toTypedArray()) { _, which ->
                when {
                    // With 2 tasks and 3 titles, which 0–1 dispatches tasks[which], 2–4 gives
                    // titles[which - 2], and 5 revokes the title.
                    which < tasks.size -> presenter.dispatchTask(member, tasks[which], position)
                    which < tasks.size + titles.size ->
                        presenter.setAppellation(member, titles[which - tasks.size], position)
                    else -> presenter.setAppellation(member, null, position, false)
                }
            }
            .show()
    }

    override fun showEmptyState() {
        // Clears the rows as well, so members from an earlier load do not stay under the empty
        // message.
        adapter.setNewData(mutableListOf())
        emptyView.visibility = View.VISIBLE
    }

    override fun showPoolData(poolData: PoolDataBean) {
        this.poolData = poolData
        // A null member list becomes an empty list, and the line below shows the empty view.
        adapter.setNewData(poolData.members.orEmpty().toMutableList())
        emptyView.visibility = if (poolData.members.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    override fun onAppellationUpdated(position: Int) {
        // Rebinding only this row reruns convert, which recomputes its badge from the member's
        // current title picture.
        adapter.notifyItemChanged(position)
    }

    override fun onTaskDispatched(position: Int) {
        // Rebinding this row reruns convert, which refreshes its task text or falls back to the
        // idle text.
        adapter.notifyItemChanged(position)
    }

    /**
     * Returns the activity itself, which is a LifecycleProvider through BaseActivity.
     */
    override fun getLifecycleProvider(): LifecycleProvider<*> = this

    override fun showToast(msg: String) {
        ToastUtils.showToast(msg)
    }
}
