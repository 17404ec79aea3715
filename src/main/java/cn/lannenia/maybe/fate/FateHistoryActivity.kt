/*
 * Hosts FateHistoryFragment under a title bar that onCreate styles with the page title, a white
 * title colour, the audio-fate background and back button type 3, and then calls initTitleBar.
 * createFragment reads the uid extra, which defaults to 0, and passes it to the fragment under the
 * "uid" key. needDefaultStatusBar returns false, so the default status bar is turned off.
 */
package cn.lannenia.maybe.fate

import android.os.Bundle
import cn.lannenia.rose.main.BaseFragmentActivity
import cn.lannenia.rose.R
import com.alibaba.android.arouter.facade.annotation.Route
import app.config.AppConfig
import app.core.base.fragment.BaseFragment

@Route(path = "/me/audio_fate_history")
class FateHistoryActivity : BaseFragmentActivity() {
    private var uid = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText("缘分记录")
        setTitleColor(R.color.white)
        setPageBackground(R.drawable.bg_audio_fate)
        setBackButtonType(3)
        initTitleBar()
    }

    override fun createFragment(): BaseFragment {
        val args = Bundle()
        uid = intent.getLongExtra("uid", 0)
        val isMyself = uid == AppConfig.getAccountId()
        args.putLong("uid", uid)
        return FateHistoryFragment().apply {
            arguments = args
        }
    }

    override fun needDefaultStatusBar(): Boolean {
        return false
    }

}
