/*
 * Shows a group's profile: the activity inflates its view binding, sets up the title bar and
 * places a GroupProfileFragment in fl_container. It closes at once when the intent has no positive
 * group_id.
 */
package cn.lannenia.maybe.message.group.ui

import android.os.Bundle
import cn.lannenia.base.activity.BaseActivity
import cn.lannenia.rose.R
import com.alibaba.android.arouter.facade.annotation.Route
import org.json.JSONObject
import shared.core.app.databinding.ActivityGroupProfileBinding
import app.core.common.stat.StatisticsUtils

/**
 * 群资料
 */
@Route(path = "/message/group_profile")
class GroupProfileActivity : BaseActivity() {
    lateinit var binding: ActivityGroupProfileBinding
    var groupId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGroupProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.includeTitleBar.run {
            tvTitle.text = this@GroupProfileActivity.getString(R.string.family_info)
            btnBack.setOnClickListener { this@GroupProfileActivity.goBack() }
        }
        groupId = intent.getLongExtra("group_id", 0)
        // A missing extra gives 0, and 0 or a negative id calls goBack without adding any
        // fragment.
        if (groupId > 0) {
            addProfileFragment()
        } else {
            goBack()
        }
    }

    override fun buildStatisticsJson(): JSONObject {
        return StatisticsUtils.buildJSONObject(-101, 14)
    }

    fun addProfileFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        val targetFragment = GroupProfileFragment()
        intent.extras?.run {
            // The fragment gets the whole extras Bundle as its arguments, so group_id and every
            // other extra reach it.
            targetFragment.arguments = this
        }
        // replace is used rather than add, so the container holds a single profile fragment,
        // tagged with its class name.
        transaction.replace(R.id.fl_container, targetFragment, targetFragment.javaClass.name)
        transaction.commit()
    }
}
