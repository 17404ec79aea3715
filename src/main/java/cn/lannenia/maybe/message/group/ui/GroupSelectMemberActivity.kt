/*
 * Lets the user choose group members to receive a gift, spread across tabs held in a view pager.
 * initTabs puts the creator's fragments into the pager and binds the tab indicator to it. On
 * confirm, each GroupSelectMemberListFragment's selection is copied into presenter.selectMembers
 * as the men or the women list, depending on its male flag. The combined selection must be
 * non-empty and no larger than 16. It is then returned to the caller as the "group_data_bean"
 * extra with RESULT_OK.
 */
package cn.lannenia.maybe.message.group.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import cn.lannenia.base.mvp.ui.activity.BaseAppActivity
import cn.lannenia.rose.R
import com.alibaba.android.arouter.facade.annotation.Route
import shared.core.app.databinding.ActivityGroupSelectMemberBinding
import app.groupchat.presenter.GroupSelectMemberPresenter
import shared.core.app.message.group.view.GroupSelectMemberView
import cn.lannenia.maybe.util.ToastUtils
import app.core.common.DensityUtil
import shared.core.common.indicator.helper.IndicatorBinder
import core.kit.common.pager.TabPagerAdapter
import core.kit.common.pager.TabPagerCreator

@Route(path = "/message/group_member_select_list")
class GroupSelectMemberActivity : BaseAppActivity<GroupSelectMemberPresenter, GroupSelectMemberView>(), GroupSelectMemberView {
    lateinit var binding: ActivityGroupSelectMemberBinding

    override fun getPresenterClass(): Class<GroupSelectMemberPresenter> {
        return GroupSelectMemberPresenter::class.java
    }

    override fun getViewClass(): Class<GroupSelectMemberView> {
        return GroupSelectMemberView::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGroupSelectMemberBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.includeTitleBar.run {
            tvTitle.text = this@GroupSelectMemberActivity.getString(R.string.send_gift)
            btnBack.setOnClickListener {
                this@GroupSelectMemberActivity.goBack()
            }
        }
        binding.btnConfirm.setOnClickListener { it ->
            for (f in supportFragmentManager.fragments) {
                if (f is GroupSelectMemberListFragment) {
                    val fragment = f
                    if(fragment.male){
                        presenter.selectMembers.men_members=fragment.selectedMembers
                    }else{
                        presenter.selectMembers.women_members=fragment.selectedMembers
                    }
                }
            }
            // Nothing selected in any tab shows a toast, and the activity stays open.
            if (presenter.selectMembers.isEmpty()){
                ToastUtils.showToastRes(this,R.string.select_member_to_send_gift)
                return@setOnClickListener
            }
            // A size of exactly 16 passes; a size of 17 shows the maximum-recipients toast and
            // returns nothing.
            if(presenter.selectMembers.getSize()>16){
                ToastUtils.showToastRes(this,R.string.send_gift_max_user)
                return@setOnClickListener
            }
            val intent = Intent()
            intent.putExtra("group_data_bean", presenter.selectMembers)
            setResult(Activity.RESULT_OK, intent)
            finishActivity()
        }
        // Runs last, after the confirm button is wired.
        presenter.initData()
    }

    override fun initTabs(titles: MutableList<String>, creator: TabPagerCreator.TabPagerCreatorItem) {
        // Setting the limit to the tab count keeps every tab's fragment alive. The confirm loop
        // depends on this to read the selection from each tab, not just from the nearby ones.
        binding.viewPager.offscreenPageLimit = titles.size
        binding.viewPager.adapter = TabPagerAdapter(supportFragmentManager, creator.fragments)
        IndicatorBinder.bind(this,
                binding.magicIndicator, binding.viewPager, titles, false,
                R.color.color_333333, DensityUtil.dip2px(this, 4f),
                R.color.color_666666, R.color.color_333333,
                DensityUtil.dip2px(this, 17f), DensityUtil.dip2px(this, 20f),
                Typeface.DEFAULT_BOLD)
    }
}
