/*
 * Shows a centred, non-cancellable invitation to an audio or video call built from a
 * ChatGuideBean, with a muted looping preview video, profile details and accept, masked-accept and
 * cancel controls. Callers go through loadCover, which loads the cover image and calls bind
 * whether that load succeeds or fails. bind shows the dialog, fills the views, stores the next pop
 * time, starts a dot-animation timer and wires the buttons. Accepting runs handleAction. If the
 * bean carries a shortage tip, it points the user to gifts; otherwise it starts a direct call or a
 * match and dismisses. Every dismissal runs release, which stops the player and the timer.
 */
package app.chat.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.DialogAudioChatGuideBinding
import app.lib.sdk.call.CallManager
import app.core.common.AppVersionHelper
import common.JSONObjectBuilder
import app.core.common.LogUtil
import app.core.common.NetworkUtils
import app.core.common.PreferenceUtils
import app.core.common.stat.EventReporter
import app.config.AppConfig
import app.core.main.config.PickupSettings
import app.core.main.match.MatchManager
import app.core.main.avchat.MeetingHelper
import cn.lannenia.maybe.util.ToastUtils
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.bean.ChatGuideBean
import cn.lannenia.rose.R
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

class ChatGuideDialog(context: Context) : BaseChatDialog(context) {

    /**
     * Callback for the caller. directCall is "1" when the bean has a positive direct_call_uid and
     * "2" otherwise. matchType is auto_match_type as a string.
     */
    interface GuideActionListener {
        fun onAction(directCall: String, matchType: String)

        fun onCancel(directCall: String, matchType: String)
    }

    /**
     * Inflated at construction, so the views exist before onCreate attaches binding.root as the
     * content view.
     */
    private val binding: DialogAudioChatGuideBinding = DialogAudioChatGuideBinding.inflate(layoutInflater)

    init {
        setWindowSize(-1, -1)
        setWindowGravity(Gravity.CENTER)
    }

    /**
     * Created in bind and cancelled in release.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Never reset, so it keeps counting across ticks to pick how many dots to show.
     */
    private var tickCount = 0

    /**
     * Computed once on first use and used for the left, right and bottom margins of llInfo.
     */
    val screenMargin: Int by lazy {
        ToastUtils.dp(20)
    }

    /**
     * Created only when handleAction starts a direct call.
     */
    val matchController: MeetingHelper by lazy {
        MeetingHelper(mContext)
    }

    /**
     * Called from the dismiss listener. The timer is cancelled outside the try, so a failure while
     * stopping CallManager or releasing the video view still stops the dot animation.
     */
    private fun release() {
        try {
            CallManager.getInstance().stop()
            binding.videoView.release()
        } catch (e: Exception) {
            LogUtil.log("ChatGuideDialog", "播放器释放失败")
        }
        countDownTimer?.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE blocks screenshots and screen recording of this window when AppConfig
        // disallows them.
        if (AppConfig.isScreenshotAllowed()) {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        setContentView(binding.root)
        // The back key and outside taps cannot close the dialog; only the cancel button or a
        // completed accept dismisses it.
        setCancelable(false)
        setOnDismissListener {
            release()
        }
        val ctx = mContext
        // Bar hiding and dark status bar text are applied only when the context is an Activity.
        if (ctx is Activity) {
            ImmersionBar.with(ctx, this).apply {
                hideBar(BarHide.FLAG_HIDE_BAR)
                statusBarDarkFont(true, 0f)
                init()
            }
        }
    }

    /**
     * Reached only through loadCover's image callback.
     */
    private fun bind(bean: ChatGuideBean, listener: GuideActionListener) {
        // show() runs onCreate on its first call, which sets the content view and the dismiss
        // listener that later releases the player and timer.
        show()
        binding.apply {
            if (AppConfig.isMatchGuideEnabled()) {
                CallManager.getInstance().record(CallManager.Event.MATCH_GUIDE)
            }
            // Stores the bean's next pop time, or -1 when none was sent.
            PreferenceUtils.put("NEXT_SHOW_CHAT_GUIDE_DIALOG", bean.next_pop_time ?: -1L)
            ToastUtils.sendEvent(this@ChatGuideDialog, -285L, 10)
            // The top margin comes from the status bar height and the other three from
            // screenMargin; the existing params object is changed in place.
            val layoutParams: ConstraintLayout.LayoutParams =
                llInfo.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.setMargins(
                screenMargin,
                NetworkUtils.statusBarHeight(mContext),
                screenMargin,
                screenMargin
            )
            // A null video_url leaves the cover image showing.
            loadVideo(bean.video_url)
            ivAvatar.loadWithPlaceholder(bean.avatar ?: "", R.drawable.icon_avatar_default)
            if (bean.real_auth_pic.isNullOrBlank()) {
                binding.realAuthIv.visibility = View.GONE
            } else {
                binding.realAuthIv.visibility = View.VISIBLE
                binding.realAuthIv.loadUrl(bean.real_auth_pic)
            }
            if (bean.tags.isNullOrBlank()) {
                binding.tagsTv.visibility = View.GONE
            } else {
                binding.tagsTv.visibility = View.VISIBLE
                binding.tagsTv.text = bean.tags
            }
            if (bean.pick_up_tips.isNullOrBlank()) {
                binding.pickUpTipsTv.visibility = View.GONE
                binding.pickUpTipsIv.visibility = View.GONE
            } else {
                binding.pickUpTipsIv.visibility = View.VISIBLE
                binding.pickUpTipsTv.visibility = View.VISIBLE
                binding.pickUpTipsTv.text = bean.pick_up_tips
            }
            // The masked-accept option is offered only for video calls that allow the camera to be
            // closed.
            if (bean.isVideoChat && bean.isSupportCloseCamera) {
                ivAcceptMask.visibility = View.VISIBLE
                tvAcceptMask.visibility = View.VISIBLE
            } else {
                ivAcceptMask.visibility = View.GONE
                tvAcceptMask.visibility = View.GONE
            }
            // A null title falls back to a default text chosen by call type.
            tvTips.text = bean.title ?: (if (bean.isVideoChat) "Ta邀请你视频通话" else "Ta邀请你语音通话")
            // Animates the "connecting" dots, cycling through zero to three dots
            countDownTimer = object : CountDownTimer(Long.MAX_VALUE, 500) {
                override fun onTick(millisUntilFinished: Long) {
                    // At 500 ms per tick, tick 1 shows one dot, tick 3 shows three, tick 4 shows
                    // none, and then the cycle repeats.
                    tickCount++
                    binding.tvConnecting.text = ".".repeat(tickCount % 4)
                }

                // With Long.MAX_VALUE as the length this is not reached in practice; the timer
                // stops only through release.
                override fun onFinish() {}
            }.apply { start() }
            tvNick.text = bean.nick ?: ""
            if (bean.tip_pic.isNullOrBlank()) {
                ivIconHintText.visibility = View.GONE
            } else {
                ivIconHintText.visibility = View.VISIBLE
                ivIconHintText.loadWithFallback(bean.tip_pic, R.drawable.icon_free_of_charge_text)
            }
            if (bean.isVideoChat) lottieAccept.setAnimation("lottie_video_accept_call.json") else lottieAccept.setAnimation(
                "lottie_audio_accept_call.json"
            )
            // The same JSON, holding the match type and owner uid, goes to both the show event and
            // the accept click report.
            val param = JSONObjectBuilder.build().apply {
                put("type", bean.auto_match_type.toString())
                put("uid", bean.belong_user.toString())
            }.create().toString()
            ToastUtils.sendEvent(this@ChatGuideDialog, -2851L, 10, param)
            // The main accept passes scene as true.
            lottieAccept.setOnClickListener {
                ToastUtils.reportClick(this@ChatGuideDialog, -2851L, 10, param)
                handleAction(bean, true, listener)
            }
            // The masked accept passes scene as false and then reports its own event.
            ivAcceptMask.setOnClickListener {
                handleAction(bean, false, listener)
                EventReporter.report(mContext, -2852, 10, JSONObjectBuilder.build().apply {
                    put("status", context.getString(R.string.video_chat_mask_face))
                }.create().toString())
            }
            // Cancel notifies the listener, re-enables PickupSettings and dismisses, which
            // triggers release.
            btnCancel.setOnClickListener {
                val directCall = if (bean.direct_call_uid > 0) "1" else "2"
                listener.onCancel(directCall, bean.auto_match_type.toString())
                PickupSettings.enable()
                dismiss()
            }
            // Only a null match_text hides the label; an empty string leaves it visible.
            bean.match_text?.let {
                tvMatchText.text = AppVersionHelper.highlight(mContext, it, R.color.color_ffde00)
                tvMatchText.visibility = View.VISIBLE
            } ?: run {
                tvMatchText.visibility = View.GONE
            }
        }
    }

    /**
     * Does nothing for a null url. Once prepared, the player starts muted and the cover is hidden
     * so the video shows through.
     */
    fun loadVideo(url: String?) {
        url?.let {
            binding.videoView.apply {
                setOnPreparedListener {
                    start()
                    binding.ivCover.visibility = View.GONE
                }
                setRepeatMode(2)
                setVolume(0f)
                setVideoPath(it)
            }
        }
    }

    /**
     * Notifies the listener first and resets the close counter to 0, whichever branch follows.
     */
    private fun handleAction(bean: ChatGuideBean, scene: Boolean, listener: GuideActionListener) {
        listener.onAction(if (bean.direct_call_uid > 0) "1" else "2", bean.auto_match_type.toString())
        PreferenceUtils.put("GUIDE_CHAT_CLOSE_TIMES", 0)
        // A non-blank shortage tip shows a toast and the gift dialog instead of calling. The tip
        // is then cleared, so a second tap on the same bean goes on to the call. The dialog stays
        // open in this branch.
        if (!bean.diamond_not_enough_tip.isNullOrBlank()) {
            ToastUtils.show(bean.diamond_not_enough_tip ?: "")
            (mContext as? AppCompatActivity)?.let { activity ->
                GiftDialogs.show(activity.supportFragmentManager)
            }
            bean.diamond_not_enough_tip = ""
        } else {
            // A positive direct_call_uid with an AppCompatActivity context starts a direct call to
            // that user; otherwise a match of the same type starts. The audio match always passes
            // true, while the video path passes scene through.
            if (bean.isAudioChat) {
                val contextRef = mContext
                if (bean.direct_call_uid > 0 && contextRef is AppCompatActivity) {
                    matchController.startDirectCall(
                        contextRef,
                        bean.direct_call_uid,
                        "MATCH_DIRECT_AUDIO",
                        false
                    )
                } else {
                    MatchManager.getInstance().startMatch("AUDIO", true)
                }
            } else if (bean.isVideoChat) {
                val contextRef = mContext
                if (bean.direct_call_uid > 0 && contextRef is AppCompatActivity) {
                    matchController.startDirectCall(
                        contextRef,
                        bean.direct_call_uid,
                        "MATCH_DIRECT_VIDEO",
                        true, scene
                    )
                } else {
                    MatchManager.getInstance().startMatch("VIDEO", scene)
                }
            }
            // Reached for any bean without a shortage tip, even one that is neither audio nor
            // video.
            ToastUtils.show("正在等待接听")
            dismiss()
        }
    }

    fun loadCover(bean: ChatGuideBean?, clickListener: GuideActionListener) {
        // Nothing is shown for a null bean or for one with neither a cover nor a video.
        if (bean == null || (bean.cover.isNullOrEmpty() && bean.video_url.isNullOrEmpty())) return
        // bind runs on both load outcomes, so a failed cover image still shows the dialog. A null
        // cover is passed as an empty string.
        binding.ivCover.loadWithCallback(bean.cover ?: "", 0, object : NetImageView.LoadListener {
            override fun onLoaded() {
                bind(bean, clickListener)
            }

            override fun onFailed() {
                bind(bean, clickListener)
            }
        })
    }
}
