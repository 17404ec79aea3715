/*
 * Routed screen that hosts the wealth-flow fragment for a group. onCreate sets the title and then
 * closes the page when there is no intent or when its "group_id" is not positive; the id is only
 * checked here.
 */
package cn.lannenia.maybe.message.group.ui

import android.content.Intent
import android.os.Bundle
import core.framework.app.message.group.ui.GroupWealthFlowFragment
import app.core.base.fragment.BaseFragment
import app.core.base.BasePresenter
import core.framework.base.mvp.view.IBaseView
import cn.lannenia.maybe.main.BaseAppFragmentActivity
import cn.lannenia.rose.R
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * the type Group wealth flow activity
 */
@Route(path = "/message/group_wealth_flow")
class GroupWealthFlowActivity : BaseAppFragmentActivity<BasePresenter<*>, IBaseView>() {
    override fun getPresenterClass(): Class<BasePresenter<*>> {
        return BasePresenter::class.java
    }

    override fun getViewClass(): Class<IBaseView> {
        return IBaseView::class.java
    }

    override fun createFragment(): BaseFragment {
        return GroupWealthFlowFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.let {
            setPageTitle(getString(R.string.group_wealth_detail))
            val groupId = it.getLongExtra("group_id", 0)
            // A missing extra reads as the default 0, so it also closes the page.
            if (groupId <= 0) {
                closePage()
            }
        } ?: run {
            closePage()
        }
    }
}
