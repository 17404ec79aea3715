/*
 * Screen for turning a group's automatic joining on or off and for choosing the option of each
 * join condition. initView reads the group id and the condition bean from the intent, gives both
 * to the presenter, and lists the conditions while auto-join is open. Flipping the switch and
 * confirming a choice in the select dialog both call postSetAutoJoinGroupConditions on the
 * presenter. The presenter reports back through onSetAutoJoinResult, which refills or redraws the
 * list and shows or hides it. onPause posts the presenter's current condition on the event bus so
 * other screens receive the latest settings.
 */
package cn.lannenia.maybe.message.group.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.lannenia.base.adapter.DefaultViewHolder
import cn.lannenia.base.mvp.ui.activity.BaseAppActivity
import cn.lannenia.maybe.databinding.ActivityGroupAutoJoinSettingBinding
import cn.lannenia.rose.dialog.CommonSelectDialog
import app.chat.dialog.ConfirmCallback
import app.chat.dialog.DialogErrorInfo
import cn.lannenia.maybe.dialog.ItemTextProvider
import cn.lannenia.maybe.event.AutoJoinConditionEvent
import cn.lannenia.maybe.message.group.bean.GroupAutoJoinCondition
import cn.lannenia.maybe.message.group.bean.GroupAutoJoinConditionBean
import cn.lannenia.maybe.message.group.bean.GroupAutoJoinConditionItem
import cn.lannenia.maybe.message.group.presenter.GroupAutoJoinPresenter
import cn.lannenia.maybe.message.group.view.GroupAutoJoinView
import cn.lannenia.maybe.util.EventBusHelper
import cn.lannenia.maybe.util.StringPair
import cn.lannenia.maybe.util.ToastUtils
import cn.lannenia.rose.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fondesa.recyclerviewdivider.DividerDecoration
import com.gyf.immersionbar.ImmersionBar

@Route(path = "/message/group_profile/auto_join_condition")
class GroupAutoJoinSettingActivity : BaseAppActivity<GroupAutoJoinPresenter, GroupAutoJoinView>(),
    GroupAutoJoinView {
    /**
     * Inflated lazily on first use, which is the setContentView call in onCreate, before initView
     * touches any view.
     */
    private val binding: ActivityGroupAutoJoinSettingBinding by lazy {
        ActivityGroupAutoJoinSettingBinding.inflate(layoutInflater)
    }

    /**
     * Starts empty. It is filled in initView when auto-join is already open, or in
     * onSetAutoJoinResult when it is opened later.
     */
    private val conditionAdapter = ConditionAdapter(ArrayList())

    override fun getPresenterClass(): Class<GroupAutoJoinPresenter>? {
        return GroupAutoJoinPresenter::class.java
    }

    override fun getViewClass(): Class<GroupAutoJoinView>? {
        return GroupAutoJoinView::class.java
    }

    /**
     * Uses the generic network error text when the presenter gives no message.
     */
    override fun onRequestFailed(msg: String?) {
        ToastUtils.showToast(msg ?: getString(R.string.net_error))
    }

    private fun initView() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.color_f6f6f6)
            .init()
        binding.includeTitleBar.run {
            tvTitle.text = getString(R.string.group_auto_join)
            ivBack.setOnClickListener { closePage() }
        }
        // A missing extra gives 0. That, or a missing condition bean, closes the page before the
        // presenter gets any data.
        val groupId = intent.getLongExtra("group_id", 0L)
        val condition =
            intent.getParcelableExtra<GroupAutoJoinConditionBean>("GROUP_AUTO_JOIN_CONDITION")
        if (groupId <= 0 || condition == null) {
            closePage()
            return
        }
        // The presenter gets its data before any listener below is attached, so every later post
        // runs after setData.
        mPresenter.setData(groupId, condition)
        if (condition.isOpenAutoJoin()) {
            // The switch is set here, before its listener is attached further down, so restoring
            // the initial state does not post a change.
            binding.autoJoinSwitch.isChecked = true
            binding.conditionsTitle.visibility = View.VISIBLE
            binding.conditionsRecycleView.visibility = View.VISIBLE
            conditionAdapter.setNewData(condition.condition_list)
        } else {
            binding.autoJoinSwitch.isChecked = false
            binding.conditionsTitle.visibility = View.GONE
            binding.conditionsRecycleView.visibility = View.GONE
        }
        binding.conditionsRecycleView.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val decorationBuilder = DividerDecoration.builder(this)
        decorationBuilder.asSpace()
        decorationBuilder.size(ToastUtils.dp2px(12))
        binding.conditionsRecycleView.addItemDecoration(decorationBuilder.build())
        // Tapping a row opens the select dialog for that row's condition.
        conditionAdapter.setOnItemClickListener(object :
            BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                showConditionDialog(conditionAdapter.getItem(position))
            }
        })
        binding.conditionsRecycleView.adapter = conditionAdapter
        // Only the open state changes here. The condition mark and option id are both sent as -1.
        binding.autoJoinSwitch.setOnCheckedChangeListener { _, isChecked ->
            mPresenter.postSetAutoJoinGroupConditions(-1, -1, isChecked)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initView()
    }

    /**
     * Runs on every pause. Nothing is posted while the presenter's condition is null.
     */
    override fun onPause() {
        super.onPause()
        mPresenter.condition?.run {
            EventBusHelper.instance.post(AutoJoinConditionEvent(this))
        }
    }

    /**
     * If the list is still empty, for example because the page opened with auto-join off, it is
     * filled from the presenter's conditions. Otherwise the existing rows are redrawn. When
     * success is true, the list is shown and the "set successfully" toast appears. When it is
     * false, the list is hidden and the "closed successfully" toast appears.
     */
    override fun onSetAutoJoinResult(success: Boolean) {
        if (conditionAdapter.data.size <= 0) {
            mPresenter.conditions?.run {
                conditionAdapter.setNewData(this)
            }
        } else {
            conditionAdapter.notifyDataSetChanged()
        }
        binding.conditionsTitle.visibility = if (success) View.VISIBLE else View.GONE
        binding.conditionsRecycleView.visibility = if (success) View.VISIBLE else View.GONE
        if (success) {
            ToastUtils.showToast("设置成功")
        } else {
            ToastUtils.showToast("关闭成功")
        }
    }

    inner class ConditionAdapter(data: List<GroupAutoJoinCondition>) :
        BaseQuickAdapter<GroupAutoJoinCondition, DefaultViewHolder>(
            R.layout.layout_item_group_auto_join_conditions,
            data
        ) {
        /**
         * Each row shows the condition title and the text of the option returned by
         * getConditionItem. A null item leaves the row unbound.
         */
        override fun convert(helper: DefaultViewHolder, item: GroupAutoJoinCondition?) {
            item?.run {
                helper.setText(R.id.condition_title_tv, item.condition_title)
                    .setText(R.id.condition_tv, item.getConditionItem()?.condition)
            }
        }
    }

    /**
     * Returns without a dialog for a null condition or one with no options.
     */
    private fun showConditionDialog(condition: GroupAutoJoinCondition?) {
        if (condition?.conditions == null || condition.conditions!!.isEmpty()) {
            return
        }
        val dialog = CommonSelectDialog(mContext)
        dialog.setItems(condition.conditions, object : ItemTextProvider {
            override fun getText(obj: Any?): String {
                return (obj as GroupAutoJoinConditionItem).condition
            }
        })
        // Preselects the option whose id equals current_condition_id.
        condition.run {
            condition.conditions?.first {
                it.id == condition.current_condition_id
            }?.run {
                dialog.setSelectedItem(this)
            }
        }
        dialog.setTouchOutsideCancel(false)
        dialog.setDialogStyle(CommonSelectDialog.SELECT_STYLE)
        dialog.setSize(-1, -2)
        dialog.setCallback(object : ConfirmCallback {
            override fun onConfirm(obj: Any?) {
                // A blank first value means no real option is chosen, so the confirmation is
                // ignored.
                val pair = dialog.getSelectedValue() as StringPair
                if ((pair.first as String).isBlank()) return
                // The chosen option is found by position in the same conditions list given to
                // setItems. Its id is then posted together with the condition's mark.
                val conditionItem = condition.conditions?.get(dialog.getSelection().position)
                if (condition != null && conditionItem != null) {
                    mPresenter.postSetAutoJoinGroupConditions(
                        condition.condition_mark,
                        conditionItem.id
                    )
                }
            }

            override fun onDialogError(info: DialogErrorInfo?) {
            }

            override fun onDismiss(b: Boolean) {
            }
        })
        dialog.setSize(-1, -2)
        dialog.setAutoDismiss(true)
        dialog.showDialog()
    }
}
