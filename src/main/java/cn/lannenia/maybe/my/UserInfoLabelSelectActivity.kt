/*
 * Hosts the label-picking fragment under a title bar and keeps the title in step with the
 * fragment's selected and maximum counts. On either back path it posts a LabelSelectedEvent with
 * the currently selected label titles before finishing. The arguments bundle it passes carries no
 * entries, so the fragment starts with no preselected labels.
 */
package cn.lannenia.maybe.my

import android.os.Bundle
import android.view.View
import cn.lannenia.maybe.util.ToastUtils
import cn.lannenia.maybe.event.LabelSelectedEvent
import app.core.base.fragment.BaseFragment
import cn.lannenia.rose.main.BaseFragmentActivity
import cn.lannenia.rose.R
import com.alibaba.android.arouter.facade.annotation.Route
import lib.statusbar.core.StatusBarConfig
import org.greenrobot.eventbus.EventBus

@Route(path = "/me/label_selected")
class UserInfoLabelSelectActivity : BaseFragmentActivity() {

    /**
     * Kept so the back handlers can read the selection. If it is still null there, an empty list
     * is posted.
     */
    private var fragment: UserInfoLabelSelectFragment? = null

    override fun createFragment(): BaseFragment {
        // Empty bundle: the fragment finds no "user_label_list" and marks nothing as selected at
        // first.
        val args = Bundle()

        val fragment = UserInfoLabelSelectFragment()
        this.fragment = fragment
        fragment.arguments = args
        // Fires after each load and each accepted tap; with 3 of 5 chosen the title ends in (3/5).
        fragment.setOnSelectedListener { selectedCount, maxCount ->
            setTitleText("我的标签（$selectedCount/$maxCount）")
        }
        return fragment
    }

    override fun hasTitleBar(): Boolean {
        return true
    }

    /**
     * Both back paths post the event before calling super, so subscribers get the list while this
     * activity is still alive.
     */
    override fun clickBackToFinish(v: View?) {
        val selectedLabels = fragment?.getSelectedLabelTitles() ?: arrayListOf()
        EventBus.getDefault().post(LabelSelectedEvent(selectedLabels))
        super.clickBackToFinish(v)
    }

    override fun onBackPressed() {
        val selectedLabels = fragment?.getSelectedLabelTitles() ?: arrayListOf()
        EventBus.getDefault().post(LabelSelectedEvent(selectedLabels))
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The `!!` throws if the layout has no include_title_bar view.
        findViewById<View>(R.id.include_title_bar)!!.setBackgroundColor(ToastUtils.color(R.color.color_f4f4f4))

        setTitleText("我的标签")

        val statusBar = StatusBarConfig.with(mActivity)
        statusBar.setBackgroundColor(R.color.color_f6f6f6)
        statusBar.init()
    }
}
