/*
 * Hosts AudioFateFragment as the only fragment of a BaseFragmentActivity, with no title bar and no
 * default status bar. createFragment reads the uid extra, which is 0 when absent, and passes it to
 * the fragment under the same key. getStatisticsJson supplies this page's statistics payload.
 */
package cn.lannenia.maybe.fate

import android.os.Bundle
import cn.lannenia.rose.main.BaseFragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import app.config.AppConfig
import app.core.base.fragment.BaseFragment
import app.core.common.stat.StatisticsUtils
import org.json.JSONObject

@Route(path = "/me/audio_fate")
class AudioFateActivity : BaseFragmentActivity() {
    private var uid = 0L

    override fun createFragment(): BaseFragment {
        val args = Bundle()
        uid = intent.getLongExtra("uid", 0)
        val isMyself = uid == AppConfig.getAccountId()
        args.putLong("uid", uid)
        return AudioFateFragment().apply {
            arguments = args
        }
    }

    override fun getStatisticsJson(): JSONObject {
        return StatisticsUtils.buildJSONObject(-10, 12)
    }

    override fun needDefaultStatusBar(): Boolean {
        return false
    }

    override fun hasTitleBar(): Boolean {
        return false
    }

}
