/*
 * Runs the screen shown while a voice or video fast match is in progress. onCreate inflates the
 * binding before parseIntentMatch, because bindMatchInfo writes straight into its views.
 * bindMatchInfo fills the labels from the AVMatchBean in the intent, reports the opening events
 * and sets the shared CallManager to MATCHING. Depending on where the match came from, it may also
 * show a tip dialog. The click handler minimises, cancels or toggles the video mask, passing each
 * action to MatchManager, and onDestroy resets CallManager.
 */
package cn.lannenia.maybe.match

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ActivityFastMatchBinding
import app.binding.LayoutDialogTipsBinding
import app.lib.sdk.call.CallManager
import app.chat.dialog.ConfirmDialog
import app.core.main.match.MatchManager
import app.core.main.avchat.MediaVendor
import app.core.main.config.PickupSettings
import cn.lannenia.maybe.util.ToastUtils
import app.core.common.AppVersionHelper
import app.core.common.DensityUtil
import app.core.common.JsonObjectBuilder
import app.core.common.LogUtil
import app.core.common.PreferenceUtils
import app.core.common.stat.EventReporter
import app.core.common.stat.StatisticsUtils
import cn.lannenia.base.activity.BaseActivity
import cn.lannenia.maybe.bean.AVMatchBean
import cn.lannenia.maybe.dialog.BaseDialog
import cn.lannenia.rose.R
import com.alibaba.android.arouter.facade.annotation.Route
import org.json.JSONObject

@Route(path = "/chat/fast_match")
class FastMatchActivity : BaseActivity(), View.OnClickListener {
    lateinit var binding: ActivityFastMatchBinding
    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    /**
     * Chooses between two statistics payloads using isVideoMatch. That flag stays false until
     * bindMatchInfo runs, so any earlier call gets the voice variant (-293).
     */
    override fun getStatisticsJson(): JSONObject {
        return if (isVideoMatch) {
            StatisticsUtils.buildJSONObject(-290, 10)
        } else StatisticsUtils.buildJSONObject(-293, 10)
    }

    /**
     * Stays null until bindMatchInfo stores the bean from the intent; the click handler reads
     * matchFrom-related state through it.
     */
    var matchBean: AVMatchBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFastMatchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        parseIntentMatch()
    }

    /**
     * Resets the shared CallManager when the screen goes away, so the MATCHING state set in
     * bindMatchInfo is not left behind.
     */
    override fun onDestroy() {
        super.onDestroy()
        CallManager.get().reset()
    }

    /**
     * If the extra is missing, the error is logged and the activity finishes. The return stops
     * bindMatchInfo from running with a null bean.
     */
    fun parseIntentMatch() {
        val match = intent.getParcelableExtra<AVMatchBean>("fast_match_info")
        if (match == null) {
            LogUtil.logError(TAG, "数据异常")
            finish()
            return
        }
        bindMatchInfo(match)
    }

    /**
     * True only for a matchType of exactly "VIDEO". Any other value, including null, is handled as
     * a voice match.
     */
    var isVideoMatch: Boolean = false

    fun bindMatchInfo(bean: AVMatchBean) {
        matchBean = bean
        binding.tvCancelMatch.setOnClickListener(this)
        binding.ivMinimize.setOnClickListener(this)
        isVideoMatch = TextUtils.equals(bean.matchType, "VIDEO")
        if (bean.match_title != null) {
            binding.tvMatching.text = AppVersionHelper.highlightText(this, bean.match_title, R.color.white)
        }
        // The tag is only shown when the call runs on the Agora media SDK
        if (MediaVendor.Vendor.AGORA.code() == bean.video_info?.media_version_type ?: "") {
            binding.ivAppTag.visibility = View.VISIBLE
        } else {
            binding.ivAppTag.visibility = View.GONE
        }
        CallManager.get().state = CallManager.State.MATCHING
        // The cost line has three cases in priority order. A non-empty charge_tip gives the charge
        // text with charge_tip highlighted. Otherwise a non-null sub_title is shown in white.
        // Otherwise the line is hidden.
        if (!TextUtils.isEmpty(bean.charge_tip)) {
            binding.tvCostNotice.visibility = View.VISIBLE
            val mode = if (TextUtils.equals(bean.matchType, "VIDEO"))
                "视频" else "语音"
            val text = getString(R.string.call_av_chat_charge, mode, bean.charge_tip)
            binding.tvCostNotice.text = AppVersionHelper.highlightText(this, text, mutableListOf<String>().apply {
                // The !! cannot throw here, because TextUtils.isEmpty above is true for null.
                this.add(bean.charge_tip!!)
            }, R.color.color_feb800)
        } else {
            if (bean.sub_title != null) {
                binding.tvCostNotice.visibility = View.VISIBLE
                binding.tvCostNotice.text = AppVersionHelper.highlightText(this, bean.sub_title, R.color.white)
            } else {
                binding.tvCostNotice.visibility = View.GONE
            }
        }

        // The reward line is hidden both when there is no reward_tip and when its text is empty.
        if (bean.reward_tip == null || TextUtils.isEmpty(bean.reward_tip!!.text)) {
            binding.tvReward.visibility = View.GONE
        } else {
            binding.tvReward.visibility = View.VISIBLE
            binding.tvReward.text = AppVersionHelper.highlightText(this, bean.reward_tip, R.color.white)
        }
        (binding.tvCancelMatch.layoutParams as ConstraintLayout.LayoutParams).topMargin = DensityUtil.getStatusBarHeight(this) + ToastUtils.dipToPx(16)
        // Both events of the matching pair are reported on open; the same ids are reported again
        // by the minimise and cancel clicks. Only video matches get the mask button. It is visible
        // only when isSupportCloseCamera() is true, and its first label follows enableLocalVideo.
        if (isVideoMatch) {
            ToastUtils.reportEvent(this, -291, 10)
            ToastUtils.reportEvent(this, -292, 10)
            binding.tvMatchMask.setOnClickListener(this)
            binding.tvMatchMask.visibility = if (bean.isSupportCloseCamera()) View.VISIBLE else View.GONE
            binding.tvMatchMask.text = if (bean.enableLocalVideo) getString(R.string.video_chat_mask_face) else getString(R.string.video_chat_with_face)
        } else {
            ToastUtils.reportEvent(this, -294, 10)
            ToastUtils.reportEvent(this, -295, 10)
            binding.tvMatchMask.visibility = View.GONE
        }

        // Only these two origins show a dialog; any other matchFrom, or null, shows none. The
        // MATCH_FROM_AV_CHATTING tip appears every time this screen is bound.
        when (matchBean?.matchFrom) {
            "MATCH_FROM_AV_CHATTING" -> {
                val dialogTipsBinding = LayoutDialogTipsBinding.inflate(layoutInflater)
                dialogTipsBinding.tipsTv.text = "点击右上角可随时停止匹配"
                val closeDialog: BaseDialog = ConfirmDialog(this)
                closeDialog.title = "温馨提示"
                closeDialog.message = "对方暂时没看到，已为你自动匹配其他有缘人"
                closeDialog.positiveText = "好的"
                closeDialog.setCancelable(false)
                closeDialog.setCanceledOnTouchOutside(true)
                closeDialog.setContentView(dialogTipsBinding.root)
                closeDialog.show()
            }
            "MATCH_FROM_DELAY" -> {
                // This tips dialog is only shown once
                val hasShown = PickupSettings.isDelayMatchTipsShown()
                if (!hasShown) {
                    // The flag is written before the dialog is built, so it is stored even if
                    // showing fails.
                    PreferenceUtils.putBoolean("HAS_SHOW_DELAY_MATCH_TIPS_DIALOG", true)
                    val dialogTipsBinding = LayoutDialogTipsBinding.inflate(layoutInflater)
                    dialogTipsBinding.tipsTv.text = "点击右上角可随时停止匹配"
                    val closeDialog: BaseDialog = ConfirmDialog(this)
                    closeDialog.title = "温馨提示"
                    closeDialog.message = "对方暂时忙，已为你自动匹配其他有缘人"
                    closeDialog.positiveText = "好的"
                    closeDialog.setCancelable(false)
                    closeDialog.setCanceledOnTouchOutside(true)
                    closeDialog.setContentView(dialogTipsBinding.root)
                    closeDialog.show()
                }
            }
        }
    }

    /**
     * Both exits close the page first and then tell MatchManager what to do. Minimise calls
     * stop(), while cancel calls cancel(1).
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_minimize -> {
                if (isVideoMatch) {
                    ToastUtils.reportEvent(this, -291, 10)
                } else {
                    ToastUtils.reportEvent(this, -294, 10)
                }
                closePage()
                MatchManager.instance.stop()
            }
            R.id.tv_cancel_match -> {
                if (isVideoMatch) {
                    ToastUtils.reportEvent(this, -292, 10)
                } else {
                    ToastUtils.reportEvent(this, -295, 10)
                }
                closePage()
                MatchManager.instance.cancel(1)
            }
            R.id.tv_match_mask -> {
                // The current state is read from MatchManager, not from the bean's
                // enableLocalVideo, and then flipped. For example, if isMasked is false,
                // setVideoMasked(true) is called, the label becomes video_chat_with_face and the
                // reported status is video_chat_mask_face.
                val isMasked = MatchManager.instance.isVideoMasked()
                MatchManager.instance.setVideoMasked(!isMasked)
                // The label offers the action from the new state (the opposite of the one read
                // just above); the reported status names the new state.
                binding.tvMatchMask.text = if (isMasked) getString(R.string.video_chat_mask_face) else getString(R.string.video_chat_with_face)
                EventReporter.report(this, -2955, 10, JsonObjectBuilder.create().apply {
                    put("status", if (!isMasked) getString(R.string.video_chat_mask_face) else getString(R.string.video_chat_with_face))
                }.build().toString())
            }
        }
    }
}
