/*
 * Shows a user's profile page, either one's own or another user's. onCreate reads uid from the
 * intent, sets isSelf by comparing it with the signed-in account, and calls loadUserProfile.
 * setupViews runs only after that request succeeds, because it reads userProfile to build the two
 * tabs, the toolbar and each section: guard, nickname, voice signature, media banner, verification
 * images and action bar. Pick-up and like requests change the shared relation object in place, so
 * later clicks and icons see the new state. One lazily created AudioPlayer plays the voice
 * signature, and its listener drives the Lottie animation.
 */
package cn.lannenia.maybe.my

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import app.core.base.net.lifecycle.LifecycleRequestHelper
import cn.lannenia.base.view.banner.OnItemClickListener
import app.config.AppConfig
import common.JSONObjectBuilder
import app.core.common.LocationPermissionUtil
import app.core.common.NetworkUtils
import app.core.common.PreferenceUtils as SpHelper
import app.core.common.net.callback.ResponseCallback
import app.core.common.net.client.ApiClient
import app.core.common.net.client.ResponseType
import app.core.common.net.error.ApiError
import shared.core.common.indicator.helper.IndicatorBinder
import core.kit.common.pager.TabPagerAdapter
import core.kit.common.pager.TabPagerCreator
import app.core.common.stat.StatisticsAgent
import app.core.common.stat.StatisticsUtils
import app.config.AppConfig as AccountManager
import app.core.main.api.ApiPaths
import app.core.main.api.ApiRequest
import app.core.main.avchat.MeetingHelper as CallHelper
import app.binding.ActivityUserProfileBinding
import app.chat.dialog.ConfirmCallback
import app.chat.dialog.ConfirmDialog
import app.chat.dialog.DialogClickListener
import app.chat.dialog.DialogErrorInfo
import app.chat.dialog.ProfileCard
import app.module.main.event.LikeChangedEvent
import app.module.main.event.PickUpEvent
import app.module.main.moment.MomentsFragment
import app.module.main.profile.BannerPageTransformer
import app.module.main.profile.ProfileInfoFragment
import app.relation.RelationService
import app.deeplink.Navigator
import cn.lannenia.maybe.util.ToastUtils
import app.module.media.audio.player.AudioItem
import app.module.media.audio.player.AudioPlayer
import app.module.media.audio.player.AudioPlayerBase

import org.greenrobot.eventbus.EventBus

import cn.lannenia.base.activity.BaseActivity
import cn.lannenia.common.bean.MediaItemBean
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.bean.Guard
import cn.lannenia.maybe.bean.LikeStatusBean
import cn.lannenia.maybe.bean.UnlockDataBean
import cn.lannenia.maybe.bean.UserInfo
import cn.lannenia.maybe.bean.UserProfileBean
import cn.lannenia.maybe.dialog.BottomDialog
import cn.lannenia.maybe.dialog.ReportDialog
import cn.lannenia.rose.R

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout

import com.fondesa.recyclerviewdivider.DividerDecoration
import ext.router.core.params.RouteParams

import kotlin.math.abs

import org.json.JSONObject

@Route(path = "/me/info")
class UserProfileActivity : BaseActivity() {
    /**
     * Viewed user's id from the "uid" intent extra; 0 when the intent or the extra is missing.
     */
    private var uid: Long = 0
    /**
     * True when uid equals the signed-in account's uid; it decides the menu items, the tracking
     * calls and voice auto-play.
     */
    private var isSelf = false
    /**
     * Set in setupViews: true only when user_info exists and its sex differs from the account's.
     * onGuardClick branches on it.
     */
    private var isOppositeSex = false
    private val actionHelper by lazy { ProfileCard(mActivity) }
    private val pageHelper by lazy { CallHelper(mActivity, this) }
    /**
     * One adapter instance reused by every setupVerifyInfo call; it starts empty and gets its rows
     * through setNewData.
     */
    private val verifyAdapter by lazy { VerifyAdapter(mutableListOf()) }

    /**
     * Callbacks with a null item are ignored, so only real start and stop events toggle the
     * animation.
     */
    private val audioListener = object : AudioPlayerBase.Listener {
        override fun onStop(item: AudioItem?) {
            if (item != null) {
                setAudioPlayingState(false)
            }
        }

        override fun onStart(item: AudioItem?, time: Long) {
            if (item != null) {
                setAudioPlayingState(true)
            }
        }

        override fun onProgress(item: AudioItem?) {}
    }

    /**
     * Stopping pauses, cancels and resets progress to 0, so the next start plays from the first
     * frame instead of resuming mid-animation.
     */
    @SuppressLint("SetTextI18n")
    private fun setAudioPlayingState(playing: Boolean) {
        if (playing) {
            binding.audioPlayLottieView.playAnimation()
        } else {
            binding.audioPlayLottieView.pauseAnimation()
            binding.audioPlayLottieView.cancelAnimation()
            binding.audioPlayLottieView.progress = 0f
        }
    }

    /**
     * Created on first access, which is usually the first tap on audioPlayIv or its automatic
     * click; audioListener is registered once, at creation.
     */
    private val audioPlayer by lazy {
        AudioPlayer(mActivity).apply {
            setListener(audioListener)
        }
    }

    /**
     * Null until the profile request succeeds; setupViews, updateLikeStatus and the call buttons
     * read it.
     */
    private var userProfile: UserProfileBean? = null

    /**
     * Passes the current time in milliseconds, the uid as a string and the "User" type to the
     * report dialog.
     */
    private fun reportUser() {
        val currentTime = System.currentTimeMillis()
        val stringUid = uid.toString()
        ReportDialog.show(
            currentTime,
            supportFragmentManager,
            stringUid,
            "User"
        )
    }

    /**
     * 更多(底部选项)Dialog
     */
    private val moreDialog by lazy {
        // Items are fixed when the dialog is first accessed, because lazy reads isSelf at that
        // moment and never rebuilds the dialog.
        BottomDialog(mActivity).apply {
            if (isSelf) {
                this.addItem("编辑", null, EditClickListener)
            } else {
                this.addItem("举报", null, object : View.OnClickListener {
                    override fun onClick(view: View) {
                        reportUser()
                    }
                })
            }
            // This item only dismisses the dialog.
            this.addItem("取消", true, View.OnClickListener { dismiss() })
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // This is the first access to binding, so the layout is inflated here; every later view
        // access uses this same instance.
        setContentView(binding.root)
        uid = intent?.getLongExtra("uid", 0L) ?: 0L
        isSelf = uid == AccountManager.getUid()
        // Views are configured only after the request returns, since setupViews needs userProfile.
        loadUserProfile()
    }

    override fun onDestroy() {
        super.onDestroy()
        audioPlayer.release()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return the new intent. Only uid and isSelf are
        // refreshed here; views already built by setupViews keep their content.
        setIntent(intent)
        uid = intent?.getLongExtra("uid", 0L) ?: 0L
        isSelf = uid == AccountManager.getUid()
    }

    private val binding by lazy { ActivityUserProfileBinding.inflate(layoutInflater) }

    private fun setupViews() {
        // AppBarLayout reports 0 when fully expanded and negative offsets while collapsing.
        // tvIndicator shows at 0 and hides on any negative offset. For example, with offset -10
        // and a range of 300, the first check does nothing because 10 < 300, but the second check
        // hides it. Returning to 0 shows it again.
        binding.appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
                if (offset == 0) {
                    binding.tvIndicator.visibility = View.VISIBLE
                } else {
                    val absOffset = abs(offset)
                    val totalScrollRange = appBarLayout.totalScrollRange
                    if (absOffset >= totalScrollRange) {
                        binding.tvIndicator.visibility = View.GONE
                    }
                }

                if (offset < 0 && binding.tvIndicator.visibility == View.VISIBLE) {
                    // 如果出现了AppBar头像的滚动现象，直接隐藏跟随隐藏了
                    binding.tvIndicator.visibility = View.GONE
                }
            }
        })

        // Sizes the spacer view to the status bar height; fitsStatusBar returns false below.
        binding.viewStatusBar.layoutParams.height = NetworkUtils.getStatusBarHeight(this)

        // Tab
        val tabPagerAdapter = TabPagerCreator.TabPagerCreatorItem(this)
        // Title order must match the order in which fragments are added, because the indicator and
        // the pager both index by position: 0 is the info tab, 1 the moments tab.
        val titles = mutableListOf<String>()
        titles.add(0, "资料")
        titles.add(1, "动态")
        // The info tab receives the loaded profile as a Parcelable plus uid; the moments tab gets
        // only uid. This is why setupViews must run after userProfile is set.
        val bundle = Bundle().also {
            it.putParcelable("object", userProfile)
            it.putLong("uid", uid)
        }
        val bundle1 = Bundle().also { it.putLong("uid", uid) }
        tabPagerAdapter.add(titles[0], ProfileInfoFragment::class.java, bundle)
        tabPagerAdapter.add(titles[1], MomentsFragment::class.java, bundle1)
        // setupViews is called only from the success callback of the single load in onCreate, so
        // the adapter is set once.
        binding.viewPager.adapter =
            TabPagerAdapter(supportFragmentManager, tabPagerAdapter.build())
        IndicatorBinder.bind(
            this,
            binding.indicator,
            binding.viewPager,
            titles,
            false,
            R.color.color_333333,
            ToastUtils.dp(4),
            R.color.color_666666,
            R.color.color_333333,
            ToastUtils.dp(18),
            ToastUtils.dp(18),
            Typeface.DEFAULT_BOLD
        )
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }

        })

        // 顶部Toolbar
        userProfile?.let { bean ->
            if (isSelf) {
                // On one's own profile the more button is hidden, so moreDialog is reachable only
                // for other users.
                binding.ivMore.visibility = View.GONE
            } else {
                binding.ivMore.visibility = View.VISIBLE
                binding.ivMore.setOnClickListener { moreDialog.show() }
            }

            // Back and toolbar listeners are attached only here, so after a failed load they stay
            // unset.
            binding.ivBack.setOnClickListener { goBack() }
            binding.indicatorCs.visibility = View.VISIBLE

            val bi = bean.user_info
            // For example, viewed sex 0 and account sex 1 give true; a missing user_info gives
            // false.
            isOppositeSex = bi != null && bi.sex != AccountManager.getSex()
            setupGuard(bean.guard)
            setupNickname(bean)
            // The voice, media and verify sections need user_info and are skipped entirely when it
            // is null, leaving those views untouched.
            bi?.let { setupVoiceSignature(it) }
            bi?.let { setupMedia(it) }
            bi?.let { setupVerifyInfo(it) }
            setupActionButtons(bean)
        }
    }

    private fun loadUserProfile() {
        // The loading view covers the page until either callback hides it.
        binding.loadView.showLoading()
        // Requests the profile of target_uid with need_user_info set to 1; build(this) produces
        // the final parameter map.
        val requestParams: Map<String, Any> = ApiRequest.RequestParamsBuilder().also {
            it.put("need_user_info", 1)
            it.put("target_uid", uid)
        }.build(this)
        LifecycleRequestHelper.request(this, ApiClient.getInstance().send<UserProfileBean>(
            ApiPaths.USER_PROFILE, requestParams, ResponseType(UserProfileBean::class.java)
        ), object : ResponseCallback<UserProfileBean>() {
            override fun onSuccess(result: UserProfileBean) {
                super.onSuccess(result)
                // Stored before setupViews, which reads userProfile for the tab bundle and the
                // toolbar.
                userProfile = result
                binding.loadView.hideLoading()
                setupViews()
            }

            override fun onError(error: ApiError?) {
                super.onError(error)
                binding.loadView.hideLoading()
                // Falls back to the server_error string when the error or its message is null; no
                // views are set up after a failure.
                ToastUtils.showToast(error?.message ?: getString(R.string.server_error))
            }
        })
    }

    override fun getStatisticsArgs(): JSONObject? {
        // Own and other-user pages return different statistics argument sets; the other-user set
        // also carries the account's sex arguments.
        return if (isSelf) {
            StatisticsUtils.buildJSONObject(-16, 6)
        } else {
            StatisticsUtils.buildJSONObject(-20, 10, AccountManager.getSexArgs())
        }
    }

    private fun setupNickname(bean: UserProfileBean) {
        bean.user_info?.let {
            binding.nickTv.text = it.nick_name
        }
    }

    private fun setupVerifyInfo(info: UserInfo) {
        // Hides the list when attest_information is null or empty.
        if (info.attest_information.isNullOrEmpty()) {
            binding.rvVerifyInfo.visibility = View.GONE
        } else {
            binding.rvVerifyInfo.visibility = View.VISIBLE

            // Layout manager, 6dp spacing decoration and adapter are set only on the first call;
            // each extra addItemDecoration would add more spacing.
            if (binding.rvVerifyInfo.adapter == null) {
                binding.rvVerifyInfo.layoutManager =
                    LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
                val dividerBuilder = DividerDecoration.with(mActivity)
                dividerBuilder.asSpace()
                dividerBuilder.size(ToastUtils.dp(6))
                binding.rvVerifyInfo.addItemDecoration(dividerBuilder.build())
                binding.rvVerifyInfo.adapter = verifyAdapter
            }

            // Replaces the adapter's rows with this user's verification entries.
            verifyAdapter.setNewData(info.attest_information)
        }
    }

    private fun setupMedia(info: UserInfo) {
        // The whole banner setup runs only when medias is non-null.
        info.medias?.let { medias ->

            if (!isSelf) {
                // Exposure is tracked only on other users' pages, and so is the click below.
                StatisticsAgent.trackShow(mActivity, -201, 10)
            }

            binding.banner.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(i: Int) {
                    // Builds the viewer list at click time from the same medias list the banner
                    // shows; non-video items get an empty videoUrl.
                    val mediaList = mutableListOf<MediaItemBean>()
                    medias.forEach { media ->
                        val videoUrl = if (media.isVideo) media.videoUrl else ""
                        mediaList.add(
                            MediaItemBean(
                                media.photoUrl,
                                videoUrl,
                                media.resource_type
                            )
                        )
                    }

                    if (!isSelf) {
                        StatisticsAgent.trackClick(mActivity, -201, 10)
                    }
                    // Passes the clicked index i so the viewer opens at that item, along with the
                    // owner's uid and false.
                    Navigator.navigate(
                        "/setting/media_viewer",
                        RouteParams.buildMediaViewerArgs(mediaList, info.uid, false, i)
                    )
                }
            })

            binding.banner.setAutoPlay(false)
            binding.banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(i: Int) {
                    // Passes a 1-based page number and the total to position_holder. For example,
                    // index 2 of 5 medias passes 3 and 5.
                    binding.tvIndicator.text =
                        getString(R.string.position_holder, i + 1, medias.size)
                }

                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            })

            // Transformer, data and listeners are all configured before start() is called.
            binding.banner.setPageTransformer(BannerPageTransformer(false))
            binding.banner.setMediaData(medias)
            binding.banner.start()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setupVoiceSignature(info: UserInfo) {
        // @formatter:off
        binding.llAudio.visibility = View.GONE
        // The row was just hidden. It is shown only when the url is non-empty and check_state is
        // exactly "PASS"; any other state keeps it hidden.
        info.voice_sign?.let { signature ->
            if (signature.url?.isNotEmpty() == true) {
            val checkState = signature.check_state
                if (checkState != null && checkState == "PASS") {
                    binding.llAudio.visibility = View.VISIBLE
                    binding.tvAudioDuration.text = "${signature.duration / 1000}s"
                    // Reads info.voice_sign again on each tap and hands audioListener to play, so
                    // playback start and stop toggle the animation.
                    binding.audioPlayIv.setOnClickListener {
                        val item = info.voice_sign
                        audioPlayer.play(item?.url, audioListener)
                    }

                    if (!isSelf) {
                        // On another user's page, performClick runs the listener set just above,
                        // so the voice signature starts as soon as the profile loads.
                        binding.audioPlayIv.performClick()
                    }
                }
            }
        }
        // @formatter:on
    }

    private fun setupActionButtons(bean: UserProfileBean) {
        // Nothing is shown or wired when user_info is null.
        val info = bean.user_info ?: return
        // Here opposite only means the viewed user's sex value is 0.
        val opposite = info.sex == 0
        // When the viewed user has the same sex as the account, the whole action bar is hidden and
        // no call, chat, pick-up or like handler is attached. For example, viewed sex 0, account
        // sex 1 and no audit mode: the bar is visible, the video and audio buttons show, and the
        // left area gets weight 1. In audit mode, or with viewed sex 1, those buttons are hidden
        // and the weight drops to 0.25.
        if (info.sex == AccountManager.getSex()) {
            binding.csAction.visibility = View.GONE
        } else {
            binding.csAction.visibility = View.VISIBLE

            if (opposite && !AppConfig.isAuditMode()) {
                val layoutParams =
                    binding.csActionLeft.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.horizontalWeight = 1F
                binding.ivChatVideo.visibility = View.VISIBLE
                binding.ivChatAudio.visibility = View.VISIBLE
                binding.ivChatVideo.setOnClickListener {
                    val sensor = JSONObjectBuilder.build()
                    // online is "1" when userProfile reports isOnline and "2" otherwise;
                    // userProfile is read at click time.
                    sensor.put("online", if (userProfile?.isOnline == true) "1" else "2")
                    val ext = sensor.create().toString()
                    StatisticsAgent.trackClickWithArgs(mActivity, -2091, 10, ext)
                    userProfile?.user_info?.let {
                        // true starts a video call; the audio button below passes false.
                        openChat(it.uid, true)
                    }
                }
                binding.ivChatAudio.setOnClickListener {
                    val sensor = JSONObjectBuilder.build()
                    sensor.put("online", if (userProfile?.isOnline == true) "1" else "2")
                    val ext = sensor.create().toString()
                    StatisticsAgent.trackClickWithArgs(mActivity, -2092, 10, ext)
                    userProfile?.user_info?.let {
                        openChat(it.uid, false)
                    }
                }
            } else {
                val layoutParams =
                    binding.csActionLeft.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.horizontalWeight = 0.25F
                binding.ivChatVideo.visibility = View.GONE
                binding.ivChatAudio.visibility = View.GONE
            }

            val relation = bean.relation
            // An existing pick-up goes straight to the chat button. Otherwise, including when
            // relation is null, the pick-up styling and handler are applied.
            if (relation?.pick_up == true) {
                binding.llChatOrPickUp.visibility = View.VISIBLE
                setupChatButton(info)
            } else {
                binding.tvChatOrPickUp.text = "搭讪"
                binding.llChatOrPickUp.setBackgroundResource(R.drawable.shape_gradient_button_r25)
                binding.tvChatOrPickUp.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.icon_pick_up, 0, 0, 0
                )
                binding.llChatOrPickUp.visibility = View.VISIBLE
                binding.llChatOrPickUp.setOnClickListener {
                    val sensor = JSONObjectBuilder.build()
                    // sex is "2" when the account's sex is 0 and "1" otherwise; setupChatButton
                    // uses the same mapping.
                    sensor.put("sex", if (AccountManager.getSex() == 0) "2" else "1")
                    sensor.put("position", "3")
                    StatisticsUtils.sendEvent(
                        mActivity, "pick", info.uid, 8,
                        0, "", sensor.create().toString()
                    )
                    // Sends the pick-up request for this uid with "PERSON_HOMEPAGE" as its source
                    // string.
                    RelationService.requestPickUp(
                        mActivity,
                        info.uid,
                        "PERSON_HOMEPAGE",
                        this,
                        object : ResponseCallback<UnlockDataBean>() {
                            override fun onSuccess(result: UnlockDataBean?) {
                                ToastUtils.showToastRes(
                                    this@UserProfileActivity,
                                    R.string.pickup_success
                                )
                                // has_pick_up_task defaults to true when the result is null.
                                EventBus.getDefault().post(
                                    PickUpEvent(
                                        info.uid,
                                        true,
                                        result?.has_pick_up_task ?: true
                                    )
                                )

                                // Marks the relation as picked up in place, then swaps the button
                                // to chat. setupChatButton replaces this click listener, so a
                                // second tap opens chat instead of sending another pick-up.
                                bean.relation?.apply {
                                    pick_up = true
                                }
                                setupChatButton(info)
                            }

                            override fun onError(error: ApiError?) {
                                super.onError(error)
                                ToastUtils.showToast(
                                    error?.message ?: mActivity.getString(R.string.pickup_failed_retry)
                                )
                            }
                        })
                }
            }

            // The initial icon comes from relation.like. When relation is null, the icon keeps its
            // layout default, yet the button is still shown.
            bean.relation?.let {
                if (it.like) {
                    binding.ivLike.setImageResource(R.drawable.icon_like_with_bg)
                } else {
                    binding.ivLike.setImageResource(R.drawable.icon_dislike_with_bg)
                }
            }

            binding.ivLike.visibility = View.VISIBLE
            // The current relation picks one of three outcomes. A dislike sends like status 1. A
            // mutual like asks for confirmation before cancelling. A one-sided like cancels
            // directly. When relation is null, only the click statistics are sent.
            binding.ivLike.setOnClickListener {

                val sensor = JSONObjectBuilder.build()
                sensor.put("uid", AccountManager.getUid().toString())
                sensor.put("relation", if (bean.relation?.isLikeEachOther == true) "1" else "0")

                val ext = sensor.create().toString()
                StatisticsAgent.trackClickWithArgs(mActivity, -207, 10, ext)

                bean.relation?.let {
                    if (it.isDisLike) {
                        // 点击喜欢.
                        bean.user_info?.let { bi ->
                            RelationService.updateLikeStatus(
                                mActivity,
                                bi.uid,
                                1,
                                this,
                                object : ResponseCallback<LikeStatusBean>() {
                                    // The parameter bean is the LikeStatusBean response and
                                    // shadows the outer profile bean.
                                    override fun onSuccess(bean: LikeStatusBean) {
                                        updateLikeStatus(bean)
                                        // The notification prompt is considered only before the
                                        // first recorded like. If no prompt was shown before and
                                        // notifications are off, the flag is saved and the dialog
                                        // shown. In every case clickedLike becomes true, so if the
                                        // first like happens with notifications on, the prompt
                                        // never appears later.
                                        if (!clickedLike) {
                                            if (!notificationShown &&
                                                !LocationPermissionUtil.isNotificationEnabled(mActivity)
                                            ) {
                                                // 提示权限
                                                SpHelper.putBoolean(
                                                    "HAS_SHOW_NOTIFICATION_PERMISSION_DIALOG_LIKE",
                                                    true
                                                )
                                                notificationShown = true
                                                notificationDialog.show()
                                            }
                                            clickedLike = true
                                            SpHelper.putBoolean("HAS_CLICK_LIKE", true)
                                        }
                                    }

                                    override fun onError(error: ApiError?) {
                                        super.onError(error)
                                        // Falls back to the net_error text when there is no
                                        // message.
                                        ToastUtils.showToast(error?.message ?: getString(R.string.net_error))
                                    }
                                })
                        }
                    } else if (it.isLikeEachOther) {
                        // 弹框提示取消 取消后听他们将不再是好友关系，确认取消？
                        ConfirmDialog(mActivity, object : ConfirmCallback {
                            override fun onDialogError(info: DialogErrorInfo?) {
                            }

                            override fun onConfirm(confirmed: Boolean) {
                                // The confirm button is "think again", so only the other choice cancels.
                                if (!confirmed) {
                                    cancelLike(bean)
                                }
                            }

                            override fun onResult(result: Any?) {
                            }

                        }).apply {
                            setMessage("取消喜欢后你们将不再是好友关系，确认取消喜欢？")
                            setMessageColor(R.color.color_333333)
                            setMessageSize(16)
                            setTipVisible(false)
                            setCancelText("取消喜欢")
                            setConfirmText(getString(R.string.think_again))
                        }.showDialog()
                    } else {
                        // 取消喜欢
                        cancelLike(bean)
                    }
                }
            }
        }
    }

    /**
     * Sends like status 0 for the viewed user; on success the icon is refreshed through
     * updateLikeStatus.
     */
    private fun cancelLike(bean: UserProfileBean) {
        bean.user_info?.let {
            RelationService.updateLikeStatus(
                mActivity,
                it.uid,
                0,
                this,
                object : ResponseCallback<LikeStatusBean>() {
                    override fun onSuccess(bean: LikeStatusBean) {
                        updateLikeStatus(bean)
                        ToastUtils.showToast("已取消喜欢")
                    }

                    override fun onError(error: ApiError?) {
                        super.onError(error)
                        ToastUtils.showToast(error?.message ?: getString(R.string.net_error))
                    }
                })
        }
    }

    /**
     * Writes the returned like_status into userProfile.relation, using 0 when bean or the field is
     * null. It then recomputes like from isLike or isLikeEachOther, posts LikeChangedEvent with
     * the viewed uid and repaints the icon. setupViews passes this same userProfile object to
     * setupActionButtons, so later like clicks see the new relation. It does nothing when
     * userProfile or its relation is null.
     */
    private fun updateLikeStatus(bean: LikeStatusBean?) {
        userProfile?.let { userProfile ->
            userProfile.relation?.let {
                it.like_status = bean?.like_status ?: 0
                it.like = it.isLike || it.isLikeEachOther
                EventBus.getDefault().post(LikeChangedEvent(userProfile.user_info!!.uid, it.like))
                if (it.like) {
                    binding.ivLike.setImageResource(R.drawable.icon_like_with_bg)
                } else {
                    binding.ivLike.setImageResource(R.drawable.icon_dislike_with_bg)
                }
            }
        }
    }

    /**
     * Turns the shared button into the chat button. Text, background, icon and click listener are
     * all replaced, which also drops the pick-up listener.
     */
    private fun setupChatButton(info: UserInfo) {
        // 点击跳转到聊天面板
        binding.tvChatOrPickUp.text = "聊天"
        binding.llChatOrPickUp.setBackgroundResource(R.drawable.shape_22db6f_60eeb1_r25)
        binding.tvChatOrPickUp.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.icon_chat, 0, 0, 0
        )
        binding.llChatOrPickUp.setOnClickListener {
            val sensor = JSONObjectBuilder.build()
            sensor.put("sex", if (AccountManager.getSex() == 0) "2" else "1")
            sensor.put("position", "3")
            val ext = sensor.create().toString()
            // 发送聊天埋点
            StatisticsUtils.sendEvent(
                mActivity,
                "chat",
                info.uid,
                8,
                0,
                "",
                ext
            )
            // The chat event is sent on every tap, but navigation happens only when im_account is
            // present, using its accid.
            info.im_account?.let {
                Navigator.startChat(info.nick_name, "", it.accid, info.uid)
            }
        }
    }

    /**
     * Guard views appear only when guard is non-null and both avatar and avatar_dress are
     * non-empty; otherwise both are hidden.
     */
    private fun setupGuard(guard: Guard?) {
        if (guard != null && guard.avatar?.isNotEmpty() == true && guard.avatar_dress?.isNotEmpty() == true) {
            ToastUtils.requireLogin(this, -255L, 6)

            binding.ivGuardAvatar.visibility = View.VISIBLE
            binding.ivGuardDress.visibility = View.VISIBLE
            binding.ivGuardAvatar.loadWithPlaceholder(guard.avatar, R.drawable.icon_avatar_default)
            binding.ivGuardDress.loadUrl(guard.avatar_dress)

            // Both images pass the activity's uid, the viewed profile's id, not a field of guard.
            binding.ivGuardDress.setOnClickListener { onGuardClick(guard, uid) }
            binding.ivGuardAvatar.setOnClickListener { onGuardClick(guard, uid) }
        } else {
            binding.ivGuardAvatar.visibility = View.GONE
            binding.ivGuardDress.visibility = View.GONE
        }
    }

    private fun onGuardClick(guard: Guard, uid: Long) {
        // On one's own page, or when viewing an opposite-sex user, this opens the profile route
        // for uid; otherwise actionHelper shows the guard card.
        if (isSelf || isOppositeSex) {
            Navigator.openUserProfile(uid)
        } else {
            ToastUtils.requireLogin(this@UserProfileActivity, -255L, 6)
            actionHelper.showGuard(guard, uid)
        }
    }

    /**
     * Returns false; setupViews sizes viewStatusBar to the status bar height to supply that space.
     */
    override fun fitsStatusBar(): Boolean {
        return false
    }

    /**
     * Starts a call only when mActivity is an AppCompatActivity, tagging it "VIDEO_TAB" for video
     * and "CHAT_PAGE_AUDIO" for audio.
     */
    private fun openChat(userId: Long, video: Boolean) {
        (mActivity as? AppCompatActivity)?.let {
            pageHelper.startCall(it, userId, if (video) "VIDEO_TAB" else "CHAT_PAGE_AUDIO", video)
        }
    }

    /**
     * Read from preferences when the activity is constructed; the like success handler sets this
     * field and the stored flag together.
     */
    private var notificationShown: Boolean = SpHelper.getBoolean(
        "HAS_SHOW_NOTIFICATION_PERMISSION_DIALOG_LIKE", false
    )

    /**
     * Stored flag for whether a like has succeeded before; once it is true, the notification
     * prompt check is skipped.
     */
    private var clickedLike: Boolean = SpHelper
        .getBoolean("HAS_CLICK_LIKE", false)

    /**
     * Built on first use by the like flow; its confirm action calls openNotificationSettings.
     */
    private val notificationDialog by lazy {
        ConfirmDialog(mActivity).apply {
            setMessage("别错过交友消息")
            setSubMessage("打开推送通知，第一时间收到对方消息")
            setSubMessageVisible(true)
            setSubMessageSize(14)
            setSubMessageColor(R.color.color_666666)
            setCloseVisible(false)
            setConfirmText("开启通知")
            setConfirmVisible(true)
            setDividerVisible(false)
            setConfirmListener(object : DialogClickListener {
                override fun onClick() {
                    LocationPermissionUtil.openNotificationSettings(mActivity)
                }
            })
            // The custom view is inflated with a null parent, so it gets no layout params from a
            // container.
            this.setCustomView(
                LayoutInflater.from(mActivity)
                    .inflate(R.layout.include_notice_permition_dialog, null)
            )
        }
    }

    /**
     * A nested, not inner, class, so it holds no reference to the activity. Each row loads
     * item.url into iv_image with a loading placeholder.
     */
    class VerifyAdapter(data: List<UserInfo.UserVerify>) :
        BaseQuickAdapter<UserInfo.UserVerify, BaseViewHolder>(
            R.layout.layout_user_profile_verify_img, data
        ) {
        override fun convert(helper: BaseViewHolder, item: UserInfo.UserVerify) {
            helper.getView<NetImageView>(R.id.iv_image).load(item.url, R.drawable.img_loading_placeholder)
        }
    }
}
