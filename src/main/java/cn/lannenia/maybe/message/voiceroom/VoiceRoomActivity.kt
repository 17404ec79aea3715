/*
 * Runs the voice room screen. It takes a room either as a parcelled VoiceRoomCombineInfo or as a
 * room_id to load, and leaves any different room that VoiceRoomManager still holds. It then
 * renders the room and joins once the microphone permission is granted, or shows an end panel when
 * the room is not live. After that, VoiceRoomManager drives the screen through the
 * VoiceRoomListener callbacks for seats, messages, mic state, roles and heart rate, while clicks
 * on the bars and seats call back into the manager or open dialogs. roomCombineInfo and roomInfo
 * are the shared state most handlers read; only bindRoomInfo assigns them. Gift messages are
 * grouped by series id and shown through two popup slots, and entry banners play one at a time,
 * each one scheduling the next.
 */
package cn.lannenia.maybe.message.voiceroom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import app.common.util.SvgaQueue
import ext.router.core.params.RouteParams
import ui.recycler.decoration.SpaceDecoration.Builder as DividerBuilder
import cn.lannenia.base.activity.BaseActivity
import cn.lannenia.base.view.banner.listener.OnBannerClickListener
import cn.lannenia.base.view.banner.loader.ImageLoader
import app.core.common.AppVersionHelper
import common.JSONObjectBuilder
import lib.core.common.Logger
import cn.lannenia.common.MaybePermissionUtil
import app.core.common.MessageActionListener
import app.core.common.NetworkUtils
import cn.lannenia.common.bean.EmoticonBean
import cn.lannenia.common.bean.HighLightTextBean
import cn.lannenia.common.bean.SVGADialogBean
import cn.lannenia.common.image.NetImageView
import app.core.common.net.callback.ResponseCallback
import app.core.common.net.error.ApiError
import app.core.common.permission.PermissionCallback
import app.core.common.stat.StatisticsUtils
import app.chat2.ChatItem
import cn.lannenia.im.bean.ChatRoomMessageWrapper
import cn.lannenia.im.bean.keep.IMUserInfo
import cn.lannenia.im.custom.CommandAttachmentUtil
import cn.lannenia.im.custom.IAttachmentBean
import cn.lannenia.im.custom.command.ChatRoomEmojiAttachment
import cn.lannenia.im.custom.command.ChatRoomEnterAttachment
import cn.lannenia.im.custom.command.GiftChatRoomAttachment
import cn.lannenia.im.ui.adapter.VoiceRoomMessageListAdapter
import cn.lannenia.im.voiceroom.model.VoiceRoomInfo
import cn.lannenia.im.voiceroom.model.VoiceRoomSeat
import cn.lannenia.im.voiceroom.model.VoiceRoomUser
import cn.lannenia.maybe.bean.BannerBean
import cn.lannenia.maybe.bean.GiftNewFlagEvent
import app.core.main.message.voiceroom.VoiceRoomInfoRequest
import app.main.message.voiceroom.VoiceRoomManager
import cn.lannenia.maybe.bean.HeartRateWrapper
import cn.lannenia.maybe.bean.VRBaseInfo
import cn.lannenia.maybe.bean.VoiceRoomCombineInfo
import cn.lannenia.maybe.bean.VoiceRoomEndBean
import app.config.AppConfig
import cn.lannenia.maybe.databinding.ActivityVoiceRoomBinding
import cn.lannenia.maybe.dialog.ApplySeatManager
import cn.lannenia.maybe.dialog.BaseDialog
import cn.lannenia.maybe.dialog.BaseDialogFragment
import cn.lannenia.maybe.dialog.BottomDialog
import app.chat.dialog.ConfirmDialog
import app.chat.dialog.DialogClickListener
import app.core.main.dialog.GiftComboPopup as GiftQueuePopup
import app.core.main.dialog.InputDialog as MessageInputDialog
import cn.lannenia.maybe.dialog.ReportDialog
import cn.lannenia.maybe.dialog.RoomBackgroundDialog
import cn.lannenia.maybe.dialog.RoomDialogManager
import cn.lannenia.maybe.dialog.RoomShareDialog
import cn.lannenia.maybe.dialog.SeatMenuDialog
import cn.lannenia.maybe.dialog.VoiceRoomHeartBeatSettingDialog
import cn.lannenia.maybe.dialog.VoiceRoomOnlineUserListDialog
import cn.lannenia.maybe.dialog.VoiceRoomWaitSeatListDialog
import cn.lannenia.maybe.dialog.popup.AnnouncementPopup
import cn.lannenia.maybe.dialog.popup.EmojiAnimator
import cn.lannenia.maybe.message.voiceroom.adapter.SeatAdapter
import app.core.main.widget.emoticon.panel.chooser.EmojiChooser as EmoticonDialog
import cn.lannenia.maybe.message.voiceroom.menu.MenuItemWrapper
import app.deeplink.DeepLinkHandler
import app.deeplink.Navigator
import cn.lannenia.maybe.user.request.UserInfoRequest
import cn.lannenia.maybe.util.ToastUtils as LogUtil
import cn.lannenia.rose.R
import com.alibaba.android.arouter.facade.annotation.Route
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.ArrayList
import java.util.LinkedList

/**
 * 语音房
 */
@Route(path = "/chat/voice_room")
class VoiceRoomActivity : BaseActivity(), ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener,
    RoomDialogManager.BaseDialog2Listener,
    MessageActionListener, VoiceRoomListener {
    /**
     * Inflated in onCreate only after the intent checks pass. The lazy view arrays below and every
     * click and listener handler read it, so none of them may run before setContentView in
     * onCreate.
     */
    private lateinit var mBinding: ActivityVoiceRoomBinding
    /**
     * Lazy so the array is built only after mBinding exists. Indices 0 to 2 line up with
     * crownViews, and updateTopUsers uses this array's size to cap how many users it draws.
     */
    private val avatarViews by lazy { //顶部前三名用户头像
        arrayOf(mBinding.ivAvatar1, mBinding.ivAvatar2, mBinding.ivAvatar3)
    }
    private val crownViews by lazy { //顶部前三名皇冠
        arrayOf(mBinding.ivCrown1, mBinding.ivCrown2, mBinding.ivCrown3)
    }
    /**
     * Inflated once from viewStubRoomEnd by showRoomEnd. A non-null value marks that the end panel
     * is already in place, and onLeaveChatRoom ignores the leave event while the panel is shown.
     */
    private var mediaRoomView: View? = null //房间结束view
    private var messageAdapter: VoiceRoomMessageListAdapter? = null
    /**
     * Holds the seats in index order. updateSeat replaces one entry by seat.index, onHeartRate
     * writes heart_rate into each entry by position, and showRewardList filters it for users who
     * can be tipped.
     */
    private val seatAdapter = SeatAdapter(ArrayList())
    /**
     * Despite its name, this holds the height of the window's visible display frame from the last
     * onGlobalLayout. It starts at 0, so the first layout pass only records a baseline.
     */
    private var keyboardHeight = 0
    /**
     * How much the visible frame must grow in a single layout pass before the message list is
     * scrolled to its last row.
     */
    private val minKeyboardHeight = LogUtil.dp(80)
    /**
     * Plays the SVGA gift and entry animations that onMessageAttachment and showEnterAnimation
     * add; onDestroy clears it.
     */
    private val svgaQueue: SvgaQueue by lazy {
        SvgaQueue(mActivity)
    }
    /**
     * First gift slot; enqueueGift shows it with the value 1. While it shows a gift series,
     * follow-up gifts of that series go into its queue() instead of into giftQueues.
     */
    private val giftPopupQueue: GiftQueuePopup by lazy {
        GiftQueuePopup(mActivity, "VOICE_ROOM")
    }
    /**
     * A second popup of the same type, shown with the value 2, so that two gift groups can be on
     * screen at once. Despite the name, only enqueueGift feeds it, and only with gift messages.
     */
    private val enterPopupQueue: GiftQueuePopup by lazy {
        GiftQueuePopup(mActivity, "VOICE_ROOM")
    }
    /**
     * Gift groups waiting for a free popup slot. Each inner list starts with one message; later
     * messages whose series_send_id matches that first message's series_send_id are appended to
     * it.
     */
    private val giftQueues: LinkedList<LinkedList<ChatItem>> by lazy {
        LinkedList()
    }
    /**
     * Server view of the current room. bindRoomInfo sets it, and later callbacks change it in
     * place: collect status, heart rate switch, role type, manager list and the voice_room object.
     */
    private var roomCombineInfo: VoiceRoomCombineInfo? = null
    /**
     * Join parameters built from roomCombineInfo in bindRoomInfo. checkPermissionAndJoin needs
     * both this field and roomCombineInfo to be non-null before it calls joinRoom.
     */
    private var roomInfo: VoiceRoomInfo? = null
    /**
     * Built on first access, so it keeps the live record, voice room and chat room ids that
     * roomCombineInfo held at that moment, with 0 for any missing number. If roomCombineInfo is
     * replaced later, this manager does not see the change.
     */
    private val rewardDialog: RoomDialogManager by lazy {
        RoomDialogManager(
            this, this, roomCombineInfo?.live_record?.live_record_id
                ?: 0, roomCombineInfo?.voice_room?.voice_room_id
                ?: 0, roomCombineInfo?.chat_room?.chat_room_id ?: 0,
            roomCombineInfo?.chat_room?.nim_chat_room_id
        )
    }
    private val applySeatManager: ApplySeatManager by lazy {
        ApplySeatManager(this)
    }
    /**
     * Menu opened from the bottom settings button and the more button. The selected item's key
     * picks the action; a key not handled here does nothing.
     */
    private val seatMenuDialog: SeatMenuDialog by lazy {
        SeatMenuDialog(mActivity, object : SeatMenuDialog.OnMenuClickListener {
            override fun onMenuClick(wrapper: MenuItemWrapper) {
                when (wrapper.key) {
                    "minimize" -> {
                        // Only finishes the activity. Unlike the close paths below, it does not
                        // call leaveRoom.
                        LogUtil.logEvent(this@VoiceRoomActivity, -2143L, 13)
                        finishRoom()
                    }
                    "background" -> {
                        // Opens only when voice_room is present. The live record id is passed on
                        // as it is, possibly null.
                        roomCombineInfo?.voice_room?.let { voiceRoom ->
                            RoomBackgroundDialog.show(
                                supportFragmentManager,
                                voiceRoom.voice_room_id,
                                roomCombineInfo?.live_record?.live_record_id
                            )
                        }
                    }
                    "report" -> {
                        // Passes the current time, the owner uid as text, a fixed source tag and
                        // the live record and voice room ids, each falling back to 0 when missing.
                        LogUtil.logEvent(this@VoiceRoomActivity, -2141L, 13)
                        ReportDialog.show(
                            System.currentTimeMillis(),
                            supportFragmentManager,
                            roomCombineInfo?.room_owner?.uid?.toString(),
                            "VoiceRoom",
                            0L,
                            roomCombineInfo?.live_record?.live_record_id ?: 0,
                            roomCombineInfo?.voice_room?.voice_room_id ?: 0L
                        )
                    }
                    "close" -> {
                        LogUtil.logEvent(this@VoiceRoomActivity, -2142L, 13)
                        // The anchor always gets a confirmation and leaves with the first flag
                        // true. A user on the mic gets a different confirmation and leaves with
                        // the second flag true. Anyone else leaves at once, with the same flags as
                        // the on-mic case.
                        if (roomCombineInfo?.isAnchor == true) {
                            val dialog: BaseDialog = ConfirmDialog(this@VoiceRoomActivity, object : DialogClickListener {
                                override fun onConfirm() {
                                    VoiceRoomManager.get().leaveRoom(this@VoiceRoomActivity, true, false)
                                }

                                override fun onCancel(neverRemind: Boolean) {}
                            })
                            dialog.subTitle("关闭后用户将无法进入你的房间，确认关闭房间？")
                            dialog.cancelButtonVisible(true)
                            dialog.confirmStr("关闭房间")
                            dialog.cancelStr("先不关了")
                            dialog.inverseBackgroundColor(false)
                            dialog.showDialog()
                        } else if (VoiceRoomManager.get().isOnMic()) {
                            val dialog: BaseDialog = ConfirmDialog(this@VoiceRoomActivity, object : DialogClickListener {
                                override fun onConfirm() {
                                    VoiceRoomManager.get().leaveRoom(this@VoiceRoomActivity, false, true)
                                }

                                override fun onCancel(neverRemind: Boolean) {}
                            })
                            dialog.subTitle("你当前还在麦上，是否关闭房间？")
                            dialog.cancelButtonVisible(true)
                            dialog.confirmStr("关闭房间")
                            dialog.cancelStr("取消")
                            dialog.reverseButtons(true)
                            dialog.inverseBackgroundColor(false)
                            dialog.showDialog()
                        } else {
                            VoiceRoomManager.get().leaveRoom(this@VoiceRoomActivity, false, true)
                        }
                    }
                    "share" -> {
                        roomCombineInfo?.voice_room?.let { voiceRoom ->
                            RoomShareDialog.show(mActivity, supportFragmentManager, voiceRoom.voice_room_id)
                        }
                    }
                    "heart_beat_open" -> {
                        // switchHeartRate is sent only when a live record id exists. On success
                        // the local flag is set before the settings dialog opens, so the dialog
                        // and later menu openings see heart rate as on.
                        roomCombineInfo?.live_record?.live_record_id?.let { liveRecordId ->
                            voiceRoomRequest.switchHeartRate(liveRecordId, true, object : ResponseCallback<String>() {
                                override fun onSuccess(result: String?) {
                                    super.onSuccess(result)
                                    LogUtil.toast("开启成功")
                                    roomCombineInfo?.isHeartRateOpen = true
                                    if (roomCombineInfo?.voice_room != null) {
                                        VoiceRoomHeartBeatSettingDialog.show(
                                            this@VoiceRoomActivity,
                                            roomCombineInfo,
                                            seatAdapter.data,
                                            supportFragmentManager
                                        )
                                    }
                                }

                                override fun onError(error: ApiError?) {
                                    super.onError(error)
                                    // Uses a generic failure text when the error or its message is
                                    // null.
                                    LogUtil.toast(error?.message ?: "开启失败")
                                }
                            })
                        }
                    }
                    "setting" -> {
                        // Navigates to the room settings route with the voice room object, the
                        // live record id (0 when missing) and a fixed 0.
                        roomCombineInfo?.voice_room?.let { voiceRoom ->
                            Navigator.navigate(
                                "/chat/voice_room_set",
                                RouteParams.voiceRoomSetting(
                                    voiceRoom,
                                    roomCombineInfo?.live_record?.live_record_id ?: 0,
                                    0L
                                )
                            )
                        }
                    }
                    "heart_beat_setting" -> {
                        // Opens the same dialog as after a successful switch, without sending
                        // anything to the server.
                        if (roomCombineInfo?.voice_room != null) {
                            VoiceRoomHeartBeatSettingDialog.show(
                                this@VoiceRoomActivity,
                                roomCombineInfo,
                                seatAdapter.data,
                                supportFragmentManager
                            )
                        }
                    }
                }
            }
        })
    }
    /**
     * Lazy request helper shared by collectRoom, loadRoom and the heart rate switch.
     */
    private val voiceRoomRequest: VoiceRoomInfoRequest by lazy { VoiceRoomInfoRequest(this) }
    /**
     * Set by showRoomEnd. Once it is true, the back button leaves the room through exitRoom
     * instead of only finishing the activity.
     */
    private var isEnding = false
    /**
     * Set when the user is sent to system settings to grant the microphone permission, so that
     * onResume retries the join once when the user returns.
     */
    private var needRejoin: Boolean = false
    private val announcementPopup by lazy {
        AnnouncementPopup(this)
    }
    /**
     * JSON text holding the room id. onCreate builds it and getStatisticsJson reports it.
     */
    private var mArgs: String = ""

    /**
     * After the room has ended, exitRoom also calls leaveRoom. Before that, the back button only
     * finishes the activity.
     */
    override fun onBackPressed() {
        if (isEnding) {
            exitRoom()
        } else {
            finishRoom()
        }
    }

    /**
     * Handles the clicks registered in renderRoom, chosen by view id. Most branches log an event
     * before they act.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_leave_room -> { //离开房间
                LogUtil.logEvent(this, -215L, 13)
                onBackPressed()
            }
            // Opens the online user list. Picking a user shows their card; a null user does
            // nothing here.
            R.id.cs_online_user, R.id.tv_online_number -> { //在线人数
                LogUtil.logEvent(this, -209L, 13)
                VoiceRoomOnlineUserListDialog.show(
                    this, roomCombineInfo?.live_record?.live_record_id
                        ?: 0, roomCombineInfo?.voice_room?.voice_room_id
                        ?: 0, supportFragmentManager, false, { user: VoiceRoomUser? ->
                        user?.let {
                            VoiceRoomManager.get().showUserCard(null, it)
                        }
                    }, false
                )
            }
            //贡献榜
            R.id.tv_contributions_list -> {
                LogUtil.logEvent(this, -207L, 13)
                // A non-empty contribution_url is opened as a deep link and ends the handler.
                // Otherwise the online list opens with its last flag set to true, and a null
                // selection from it opens the reward list.
                roomCombineInfo?.voice_room?.contribution_url?.let { url ->
                    if (url.isNotEmpty()) {
                        DeepLinkHandler.handleUri(roomCombineInfo?.voice_room?.contribution_url, null)
                        return
                    }
                }
                VoiceRoomOnlineUserListDialog.show(
                    this, roomCombineInfo?.live_record?.live_record_id
                        ?: 0, roomCombineInfo?.voice_room?.voice_room_id
                        ?: 0, supportFragmentManager, false, { user: VoiceRoomUser? ->
                        if (user == null) {
                            showRewardList()
                        } else {
                            VoiceRoomManager.get().showUserCard(null, user)
                        }
                    }, true
                )
            }
            //公告
            R.id.tv_announcements -> {
                LogUtil.logEvent(this, -208L, 13)
                // Shows the popup only when an announcement text exists.
                roomCombineInfo?.voice_room?.room_announcement?.let {
                    announcementPopup.show(it, mBinding.tvAnnouncements)
                }
            }
            //收藏
            R.id.tv_chat_room_collect -> {
                LogUtil.logEvent(this, -210L, 13)
                collectRoom()
            }
            R.id.tv_bottom_message -> {
                // Returns silently when VoiceRoomManager says the user cannot speak, so no event
                // is logged and no input dialog opens.
                if (!VoiceRoomManager.get().canSpeak()) {
                    return
                }
                LogUtil.logEvent(this, -201L, 13)
                MessageInputDialog.show(supportFragmentManager,
                    roomCombineInfo?.chat_room?.input?.placeholder_tip,
                    object : MessageInputDialog.Callback {
                        override fun onSend(content: String) {
                            LogUtil.logEvent(
                                this@VoiceRoomActivity,
                                -2011L,
                                13
                            )
                            VoiceRoomManager.get().sendMessage(content)
                        }
                    })
            }
            //更多
            R.id.iv_bottom_set -> {
                // The bottom bar opens the menu with true and the current heart rate flag. The
                // more button, by contrast, passes false and no flag.
                seatMenuDialog.show(
                    true,
                    roomCombineInfo?.isAnchor == true,
                    roomCombineInfo?.isHeartRateOpen == true
                )
            }
            //开关麦
            R.id.iv_bottom_microphone -> {
                // Always passes true. The icon change comes back later through onSeatMuted,
                // onSeatClosed, updateMic or updateBottomBar.
                VoiceRoomManager.get().muteMic(true)
            }
            //主页
            R.id.iv_bottom_chat -> {
                LogUtil.logEvent(this, -202L, 13)
                Navigator.navigate("/main/main", RouteParams.mainTab(0))
            }
            //申请上麦
            R.id.iv_bottom_seat_apply -> {
                LogUtil.logEvent(this, -203L, 13)
                VoiceRoomManager.get().applySeat(this, null)
            }
            //上麦申请列表
            R.id.cs_bottom_apply_list -> {
                // Opening the list clears the red dot; onApplyRedHint can show it again.
                mBinding.viewRedHintApply.visibility = View.GONE
                VoiceRoomWaitSeatListDialog.show(
                    this,
                    roomCombineInfo?.live_record?.live_record_id ?: 0,
                    roomCombineInfo?.voice_room?.voice_room_id ?: 0, supportFragmentManager,
                    { }, true, { }
                )
            }
            //打赏
            R.id.lottie_gift -> {
                LogUtil.logEvent(this, -204L, 13)
                showRewardList()
            }
            //表情
            R.id.iv_bottom_emotion -> {
                LogUtil.logEvent(this, -1230L, 13)
                EmoticonDialog.show(
                    mActivity,
                    "VOICE_ROOM",
                    supportFragmentManager,
                    object : EmoticonDialog.Callback {
                        override fun onSelect(bean: EmoticonBean?) {
                            // The selection event is logged only for a non-null bean, but
                            // sendEmoticon is called with whatever was selected, including null.
                            if (bean != null) {
                                LogUtil.logEvent(
                                    this@VoiceRoomActivity, -1231L, 13,
                                    JSONObjectBuilder.build().put("name", bean.name ?: "").create().toString()
                                )
                            }
                            VoiceRoomManager.get().sendEmoticon(bean)
                        }
                    })
            }
        }
    }

    override fun needsNetworkCheck(): Boolean {
        return false
    }

    override fun allowsScreenshot(): Boolean {
        return false
    }

    /**
     * Order matters here. The listener is added first so that manager callbacks reach this screen,
     * and the intent is checked before the layout is inflated. A parcelled room takes priority
     * over room_id. For example, room_id 0 with no parcel shows a toast and exits before any view
     * exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        VoiceRoomManager.get().addListener(this)
        val roomId = intent.getLongExtra("room_id", 0L)
        val info = intent.getParcelableExtra<Parcelable>("voice_room_info") as? VoiceRoomCombineInfo
        if (info == null && roomId <= 0) {
            LogUtil.showToastRes(null, R.string.load_data_failed_rejoin)
            exitRoom()
            return
        }
        // room_id 5 gives {"room_id":"5"}. Without a room_id, the parcelled voice_room_id is used
        // instead, or "0" when that is missing.
        mArgs = if (roomId > 0) {
            JSONObjectBuilder.build().put("room_id", roomId.toString()).create().toString()
        } else {
            JSONObjectBuilder.build().put("room_id", (info?.voice_room?.voice_room_id ?: 0).toString())
                .create().toString()
        }
        mBinding = ActivityVoiceRoomBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        // Sizes the spacer view to the status bar height so that the content starts below it.
        mBinding.viewStatusBar.layoutParams?.height = NetworkUtils.getStatusBarHeight(this)
        //监听键盘事件
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(this)

        // If the manager still holds a room whose voice_room_id differs from the new one, that
        // room is left before the new one is bound. A parcel whose id is 0 or missing never forces
        // a leave.
        if (info != null) {
            //收到的实体和本地的不匹配，结束上一次的语音聊天页
            VoiceRoomManager.get().getCombineInfo()?.let { old ->
                if ((info.voice_room?.voice_room_id ?: 0) > 0 && info.voice_room?.voice_room_id != old.voice_room?.voice_room_id) {
                    VoiceRoomManager.get().leaveRoom(this, false, false)
                }
            }
            bindRoomInfo(info)
        } else {
            VoiceRoomManager.get().getCombineInfo()?.let { old ->
                if (roomId > 0 && roomId != old.voice_room?.voice_room_id) {
                    VoiceRoomManager.get().leaveRoom(this, false, false)
                }
            }
            // roomId is positive here, because the check above exits when both inputs are missing.
            loadRoom(roomId)
        }

        // Registered last, after the early-exit path, so GiftNewFlagEvent handling starts only
        // once room setup is under way.
        EventBus.getDefault().register(this)
    }

    /**
     * Undoes onCreate step by step: the event bus, the manager, the layout listener and then the
     * animation queue.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        VoiceRoomManager.get().release()
        //取消监听键盘
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        svgaQueue.clear()
        super.onDestroy()
    }


    /**
     * Stores the new gift flag on the room and shows or hides the gift red dot to match. Ignored
     * until roomCombineInfo exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftNewFlagEvent?) {
        roomCombineInfo?.let {
            it.new_gift_flag = event?.newGiftFlag == true
            mBinding.viewRedHintGift.visibility = if (it.new_gift_flag) View.VISIBLE else View.GONE
        }
    }

    /**
     * Compares the visible frame height with the previous pass. For example, if it was 1600 px and
     * is now 1900 px, the 300 px growth scrolls to the end when it is at least minKeyboardHeight.
     * A shrink or an unchanged height never scrolls.
     */
    override fun onGlobalLayout() {
        val temp = keyboardHeight
        val r = Rect()
        window.decorView.getWindowVisibleDisplayFrame(r)
        keyboardHeight = r.height()
        // The first pass only records the baseline height.
        if (temp == 0) {
            return
        }
        if (temp == keyboardHeight) { //没有增加或者减少
            return
        }

        if (keyboardHeight - temp >= minKeyboardHeight) {
            scrollToBottom()
        }
    }

    /**
     * While the end panel is shown the event is ignored, so the end figures stay visible.
     * Otherwise the screen finishes only when isOwner is true.
     */
    override fun onLeaveChatRoom(isOwner: Boolean) {
        if (mediaRoomView?.isShown == true) {
            return
        }
        if (isOwner) {
            finish()
        }
    }

    /**
     * A positive count shows both views with the number. Zero or less hides only the number and
     * leaves csOnlineUser as it was.
     */
    override fun onOnlineUserCount(count: Int) {
        if (count > 0) {
            mBinding.csOnlineUser.visibility = View.VISIBLE
            mBinding.tvOnlineNumber.visibility = View.VISIBLE
            mBinding.tvOnlineNumber.text = count.toString()
        } else {
            mBinding.tvOnlineNumber.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the retry, so the join is retried once per trip to settings.
        // The heart rate helper resumes on every resume and pauses in onStop.
        if (needRejoin) {
            needRejoin = false
            checkPermissionAndJoin()
        }
        VoiceRoomManager.get().getHeartRateHelper().resume()
    }

    override fun onSeatClosed() {
        mBinding.ivBottomMicrophone.setImageResource(R.drawable.icon_microphone)
    }

    override fun onSeatMuted() {
        mBinding.ivBottomMicrophone.setImageResource(R.drawable.icon_microphone_close)
    }

    override fun onStop() {
        super.onStop()
        VoiceRoomManager.get().getHeartRateHelper().pause()
    }

    override fun getStatisticsJson(): JSONObject {
        return StatisticsUtils.buildJSONObject(-20, 13, mArgs)
    }

    /**
     * Joins only when roomInfo and roomCombineInfo are both set. Without the permission it
     * requests RECORD_AUDIO. After a denial, the dialog offers settings, which arms needRejoin, or
     * cancel, which leaves and finishes.
     */
    private fun checkPermissionAndJoin() {
        if (MaybePermissionUtil.hasPermission(this)) {
            val i = roomInfo
            val i2 = roomCombineInfo
            if (i != null && i2 != null) {
                VoiceRoomManager.get().joinRoom(i, i2)
            }
        } else {
            MaybePermissionUtil.request(
                this, object : PermissionCallback() {
                    override fun onResult(granted: Boolean) {
                        if (granted) {
                            val i = roomInfo
                            val i2 = roomCombineInfo
                            if (i != null && i2 != null) {
                                VoiceRoomManager.get().joinRoom(i, i2)
                            }
                        } else {
                            val dialog: BaseDialog = ConfirmDialog(mActivity,
                                object : DialogClickListener {
                                    override fun onConfirm() {
                                        needRejoin = true
                                        MaybePermissionUtil.openSettings(mActivity)
                                    }

                                    override fun onCancel(neverRemind: Boolean) {
                                        this@VoiceRoomActivity.exitRoom()
                                    }
                                })
                            dialog.title("提示")
                            dialog.subTitle("你未开启麦克风权限，请在设置中打开[麦克风]权限")
                            dialog.cancelButtonVisible(true)
                            dialog.confirmStr("前往开启")
                            dialog.inverseBackgroundColor(false)
                            dialog.showDialog()
                        }
                    }
                }, arrayOf("android.permission.RECORD_AUDIO")
            )
        }
    }

    private fun finishRoom() {
        finish()
    }

    /**
     * With an empty list, the incoming seat becomes the only entry, whatever its index. Otherwise
     * it replaces the entry at seat.index and keeps that entry's heart_rate, so a seat update does
     * not blank the rate on screen. An index at or past the list size is only logged.
     */
    override fun updateSeat(seat: VoiceRoomSeat) {
        if (seatAdapter.data.isEmpty()) {
            seatAdapter.setNewData(mutableListOf(seat))
        } else {
            if (seatAdapter.data.size > seat.index) {
                seat.heart_rate = seatAdapter.data[seat.index].heart_rate
                seatAdapter.setData(seat.index, seat)
            } else {
                Logger.log(mTag, "麦位信息异常")
            }
        }
    }

    /**
     * Replaces the whole list, including any heart_rate values the old entries held.
     */
    override fun updateSeats(list: List<VoiceRoomSeat>) {
        seatAdapter.setNewData(list)
    }

    /**
     * True when the last visible row is within the final two rows. For example, with 51 items
     * after an append and row 49 last visible, 49 >= 49 gives true. Having no adapter, or a layout
     * manager that is not linear, gives false.
     */
    private fun isNearBottom(): Boolean {
        try {
            val last =
                (mBinding.rvList.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            return last >= (messageAdapter?.itemCount ?: return false) - 2
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Scrolls so that the last index is visible; with no adapter it returns without scrolling.
     */
    private fun scrollToBottom() {
        val bottom = messageAdapter?.itemCount ?: return
        mBinding.rvList.layoutManager?.scrollToPosition(bottom - 1)
    }

    /**
     * Sends the current collect status (true when missing) and, on success, stores and shows its
     * opposite, so each request flips the state. Without a room id no request is sent. On error
     * the old state stays and the message, if any, is toasted.
     */
    private fun collectRoom() {
        val roomId = roomCombineInfo?.voice_room?.voice_room_id ?: return
        val status = roomCombineInfo?.voice_room?.collect_status ?: true
        voiceRoomRequest.collect(
            roomId,
            status,
            object : ResponseCallback<Boolean>() {
                override fun onError(error: ApiError?) {
                    super.onError(error)
                    error?.message?.let { LogUtil.toast(it) }
                }

                override fun onSuccess(result: Boolean?) {
                    roomCombineInfo?.voice_room?.collect_status = !status
                    updateCollectButton(!status)
                }
            })
    }

    /**
     * Leaves the room with both flags false and then finishes. Used by the end panel, the
     * permission cancel, load failures and the back button after the room has ended.
     */
    override fun exitRoom() {
        VoiceRoomManager.get().leaveRoom(this, false, false)
        finish()
    }

    /**
     * Fills the room screen from roomCombineInfo and roomInfo and wires every listener. Only
     * bindRoomInfo calls it, after it has set both fields.
     */
    @SuppressLint("SetTextI18n")
    private fun renderRoom() {
        try {
            mBinding.ivRoomBg.setImageUrl(
                roomCombineInfo?.voice_room?.room_bg_img,
                R.drawable.img_voice_room_bg
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        mBinding.tvChatRoomName.isSelected = true
        mBinding.tvChatRoomName.text = roomInfo?.name ?: "语音房"
        // Shows the room flag after "ID:", or just "ID:" when the flag is missing.
        mBinding.tvChatRoomId.text = "ID:${roomCombineInfo?.voice_room?.voice_room_flag ?: ""}"

        // A missing collect status is shown as not collected.
        val status = roomCombineInfo?.voice_room?.collect_status ?: false
        updateCollectButton(status)

        updateTopUsers(roomCombineInfo?.live_record?.top_three_users)

        if (roomCombineInfo?.chat_room?.show_msg_entrance == true) {
            LogUtil.logEvent(this, -202L, 13)
            mBinding.ivBottomChat.visibility = View.VISIBLE
        } else {
            mBinding.ivBottomChat.visibility = View.GONE
        }

        // The banner is set up only when there is at least one ad. Each image path is cast to
        // BannerBean, and clicks and page changes look the ad up by position; any error there is
        // only printed.
        val count = roomCombineInfo?.ad_list?.size ?: 0
        if (count > 0) {
            mBinding.banner.visibility = View.VISIBLE
            mBinding.banner.setIndicatorStyle(6)
            mBinding.banner.setDatas(roomCombineInfo?.ad_list)
            mBinding.banner.setImageLoader(object : ImageLoader() {
                override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                    (imageView as? NetImageView)?.loadImage((path as? BannerBean)?.image)
                }
            })
            mBinding.banner.setOnBannerClickListener(object : OnBannerClickListener {
                override fun onClick(position: Int) {
                    try {
                        val bean = roomCombineInfo?.ad_list?.get(position)
                        bean?.let {
                            LogUtil.logEvent(
                                this@VoiceRoomActivity, it.id,
                                13
                            )
                            DeepLinkHandler.handleUri(bean.link, null)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
            mBinding.banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    try {
                        val bean = roomCombineInfo?.ad_list?.get(position)
                        bean?.let {
                            LogUtil.logEvent(this@VoiceRoomActivity, it.id.toInt().toLong(), 13)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            })
            mBinding.banner.startAutoPlay()
        } else {
            mBinding.banner.visibility = View.GONE
        }

        // Four columns, with every seat one span wide.
        mBinding.recyclerviewSeat.layoutManager = GridLayoutManager(this, 4).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return 1
                }
            }
        }
        seatAdapter.bindToRecyclerView(mBinding.recyclerviewSeat)
        // Each tap logs the seat number (position + 1) and 2 for an occupied seat or 1 for an
        // empty one, then branches on the user's role. For example, tapping the third seat while
        // it is empty logs mic_number 3 and isempty 1.
        seatAdapter.setOnItemChildClickListener { _, view, position ->
            val seat = seatAdapter.data[position] as VoiceRoomSeat
            LogUtil.logEvent(
                this@VoiceRoomActivity,
                -206L,
                13,
                JSONObjectBuilder.build().put("mic_number", position + 1)
                    .put("isempty", if (seat.isOn) 2 else 1).create().toString()
            )
            when (view.id) {
                R.id.avatar_view,
                R.id.iv_seat_empty -> {
                    // For anchors and managers: their own occupied seat opens the mic menu,
                    // another user's seat opens that user's card, and an empty seat offers to take
                    // it, invite an online user, or cancel.
                    if (roomCombineInfo?.isAnchor == true || roomCombineInfo?.isManager == true) {
                        if (seat.isOn) {
                            if (seat.isSameAccount(AppConfig.getAccid())) {
                                showSeatMenu()
                            } else {
                                VoiceRoomManager.get().showUserCard(seat, null)
                            }
                        } else {
                            BottomDialog(this).apply {
                                addItem("我要上麦", null, View.OnClickListener {
                                    VoiceRoomManager.get().applySeatFromSeat(this@VoiceRoomActivity, seat) { }
                                })

                                addItem("邀请上麦", null, View.OnClickListener {
                                    VoiceRoomOnlineUserListDialog.show(
                                        this@VoiceRoomActivity,
                                        roomCombineInfo?.live_record?.live_record_id ?: 0,
                                        roomCombineInfo?.voice_room?.voice_room_id ?: 0,
                                        supportFragmentManager, true, { }, false, { }
                                    )
                                })

                                addItem("取消", true, View.OnClickListener {
                                    dismiss()
                                })
                            }.show()
                        }
                    } else {
                        // Other users branch on seat.status. Statuses 0 and 4 apply for that seat,
                        // 1 and 3 only show a toast, and 2, 5, 6 and 7 open the mic menu for the
                        // user's own seat, or the gift sender for another user when the chat room
                        // id is positive. Any other status does nothing.
                        when (seat.status) {
                            0,
                            4 -> VoiceRoomManager.get().applySeat(this, seat)
                            1 -> {
                                LogUtil.toast("该麦位正在被申请\n请尝试申请其他麦位")
                            }
                            2,
                            5,
                            6,
                            7 -> {
                                if (seat.isSameAccount(AppConfig.getAccid())) {
                                    showSeatMenu()
                                } else {
                                    val chatRoomId = roomCombineInfo?.chat_room?.chat_room_id ?: 0
                                    if (chatRoomId > 0) {
                                        seat.user?.let {
                                            rewardDialog.send(
                                                "VOICE_ROOM",
                                                it.uid,
                                                it.avatar, it.nick,
                                                roomCombineInfo?.chat_room?.chat_room_id!!,
                                                this@VoiceRoomActivity
                                            )
                                        }
                                    }
                                }
                            }
                            3 -> {
                                LogUtil.toast("该麦位已被关闭")
                            }
                        }
                    }
                }
            }
        }

        // Logs the bottom bar entries each time the room renders.
        LogUtil.logEvent(this, -201L, 13)
        LogUtil.logEvent(this, -204L, 13)
        LogUtil.logEvent(this, -207L, 13)
        LogUtil.logEvent(this, -208L, 13)
        LogUtil.logEvent(this, -209L, 13)

        // Anchors and managers get the settings button and the apply list instead of the apply
        // button; everyone else gets the apply button. The gift red dot follows new_gift_flag.
        roomCombineInfo?.let {
            if (it.isAnchor || it.isManager) {
                mBinding.ivBottomSet.visibility = View.VISIBLE
                mBinding.ivBottomSeatApply.visibility = View.GONE
                mBinding.csBottomApplyList.visibility = View.VISIBLE
            } else {
                mBinding.ivBottomSeatApply.visibility = View.VISIBLE
                LogUtil.logEvent(this, -203L, 13)
            }

            it.chat_room?.input?.let { input -> mBinding.tvBottomMessage.text = input.placeholder_tip }
            mBinding.viewRedHintGift.visibility = if (it.new_gift_flag) View.VISIBLE else View.GONE
        }

        // The adapter is built over the manager's message list. The post delays the first scroll
        // until the list has been laid out.
        messageAdapter =
            VoiceRoomMessageListAdapter(
                VoiceRoomManager.get().getMessages(),
                this
            )
        val builder = DividerBuilder.create(this)
        builder.color()
        builder.margin(LogUtil.dp(10))
        mBinding.rvList.addItemDecoration(builder.build())
        mBinding.rvList.adapter = messageAdapter
        mBinding.rvList.post(Runnable {
            scrollToBottom()
        })

        // Tapping a message header opens the user's own profile when the uid is 0 or the current
        // user's; otherwise it opens the gift sender for that user.
        messageAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ll_item_top) {
                LogUtil.logEvent(this, -205L, 13)
                (adapter.data[position] as ChatRoomMessageWrapper).let { msg ->
                    val id = msg.uid
                    if (id == 0L || id == AppConfig.getUid()) {
                        Navigator.navigate(
                            "/me/info",
                            RouteParams.userInfo(AppConfig.getUid())
                        )
                    } else {
                        rewardDialog.send(
                            "VOICE_ROOM",
                            msg.uid, msg.avatar, msg.nickName,
                            roomCombineInfo?.chat_room?.chat_room_id!!,
                            this@VoiceRoomActivity
                        )
                    }
                }
            }
        }
        mBinding.ivLeaveRoom.setOnClickListener(this)
        mBinding.tvBottomMessage.setOnClickListener(this)
        mBinding.ivBottomSet.setOnClickListener(this)
        mBinding.ivBottomChat.setOnClickListener(this)
        mBinding.ivBottomMicrophone.setOnClickListener(this)
        mBinding.ivBottomSeatApply.setOnClickListener(this)
        mBinding.csBottomApplyList.setOnClickListener(this)
        mBinding.lottieGift.setOnClickListener(this)
        mBinding.ivBottomEmotion.setOnClickListener(this)
        mBinding.tvOnlineNumber.setOnClickListener(this)
        mBinding.tvAnnouncements.setOnClickListener(this)
        mBinding.tvContributionsList.setOnClickListener(this)
        mBinding.tvChatRoomCollect.setOnClickListener(this)
        // 更多操作
        mBinding.ivMore.setOnClickListener {
            // The more button opens the menu with false and without the heart rate flag.
            seatMenuDialog.show(
                false,
                roomCombineInfo?.isAnchor == true
            )
        }
        mBinding.csOnlineUser.setOnClickListener(this)

        // The anchor never sees the collect button. Everyone else sees it, and the view is logged.
        if (roomCombineInfo?.isAnchor == true) {
            mBinding.tvChatRoomCollect.visibility = View.GONE
        } else {
            mBinding.tvChatRoomCollect.visibility = View.VISIBLE
            LogUtil.logEvent(this, -210L, 13)
        }
        // A seat status of 5, 6 or 7 overrides the manager's isOnSeat, and the result is passed as
        // the mic-closed flag. canShowBottom is inverted to give withApply. For example, with no
        // seat found, isOnSeat() is kept; with a seat of status 2, the flag is false.
        val mySeat = VoiceRoomManager.get().getMySeat()
        var isOnSeat = VoiceRoomManager.get().isOnSeat()
        mySeat?.let {
            isOnSeat = it.status == 5 || it.status == 6 || it.status == 7
        }
        updateBottomBar(VoiceRoomManager.get().canShowBottom().not(), isOnSeat == true)
        onOnlineUserCount(VoiceRoomManager.get().getOnlineCount())
        // Shows the apply red dot if the manager recorded one before this screen rendered.
        mBinding.viewRedHintApply.visibility = if (VoiceRoomManager.get().hasApplyRedHint()) View.VISIBLE else View.GONE
    }

    /**
     * Menu for the user's own seat. The first label depends on isOnSeat, and both labels call
     * muteMic(true).
     */
    private fun showSeatMenu() {
        BottomDialog(this).apply {
            addItem(if (VoiceRoomManager.get().isOnSeat() == true) "开麦" else "闭麦", null, View.OnClickListener {
                VoiceRoomManager.get().muteMic(true)
            })

            addItem("下麦", null, View.OnClickListener {
                VoiceRoomManager.get().leaveSeat()
            })

            addItem("取消", true, View.OnClickListener {
                dismiss()
            })
        }.show()
    }

    /**
     * Keeps occupied seats whose user is not the current uid. For example, eight seats, three of
     * them occupied and one of those by the current user, give a list of two.
     */
    private fun showRewardList() {
        val users = seatAdapter.data.filterTo(ArrayList()) {
            it.user != null && it.isOn && (it.user?.uid != AppConfig.getUid())
        }
        if (users.isNotEmpty()) {
            rewardDialog.showList(users)
        } else {
            LogUtil.toast("当前没有可打赏的人")
        }
    }

    /**
     * 根据收藏/未收藏 显示StringUI
     * @param status 是否收藏
     */
    private fun updateCollectButton(status: Boolean) {
        // The collected state uses the lighter background with faded text; the not-collected state
        // uses the white background with the accent color.
        mBinding.tvChatRoomCollect.text = if (status) "已收藏" else "收藏"
        if (status) {
            mBinding.tvChatRoomCollect.background = getDrawable(R.drawable.shape_white_20_r15)
            mBinding.tvChatRoomCollect.setTextColor(LogUtil.color(R.color.white_30))
        } else {
            mBinding.tvChatRoomCollect.background = getDrawable(R.drawable.shape_white_r18)
            mBinding.tvChatRoomCollect.setTextColor(LogUtil.color(R.color.color_ff4a5e))
        }
    }

    /**
     * Shows the announcement and dismisses it after three seconds. The dismissal is scheduled even
     * when there was no text to show.
     */
    override fun showRoomAnnouncement() {
        roomCombineInfo?.voice_room?.room_announcement?.let {
            announcementPopup.show(it, mBinding.tvAnnouncements)
        }
        mBinding.tvAnnouncements.postDelayed({
            try {
                announcementPopup.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 3000L)
    }

    /**
     * A null message leaves the current hint in place.
     */
    override fun onMessageHint(message: String?) {
        message?.let {
            mBinding.tvBottomMessage.text = it
        }
    }

    /**
     * Hides all three slots first, so that a shorter list does not leave old avatars on screen,
     * then fills up to three. Users past the third are ignored, and a crown appears only when
     * show_gold_hat is set.
     */
    override fun updateTopUsers(users: List<IMUserInfo>?) {
        avatarViews.forEach { it.visibility = View.GONE }
        crownViews.forEach { it.visibility = View.GONE }
        users?.forEachIndexed { index, user ->
            if (index < avatarViews.size) {
                mBinding.csOnlineUser.visibility = View.VISIBLE
                if (user.show_gold_hat) {
                    crownViews[index].visibility = View.VISIBLE
                }
                avatarViews[index].visibility = View.VISIBLE
                avatarViews[index].setImageUrl(user.avatar, R.drawable.icon_avatar_default)
            }
        }
    }

    /**
     * isEnding is set before the guard, so the back button always leaves once the end is known.
     * The guard keeps the stub from being inflated twice, because a ViewStub can be inflated only
     * once.
     */
    override fun showRoomEnd(roomBgUrl: String?, voiceRoomEndBean: VoiceRoomEndBean) {
        isEnding = true
        if (mediaRoomView != null) {
            return
        }
        try {
            // Closes the gift dialog and every BaseDialogFragment so that nothing covers the end
            // panel. Any failure here is only printed.
            rewardDialog.dismiss()
            val fragments = supportFragmentManager.fragments
            if (fragments.isNotEmpty()) {
                for (fg in fragments) {
                    if (fg is BaseDialogFragment) {
                        fg.dismiss()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        mediaRoomView = mBinding.viewStubRoomEnd.inflate()
        mediaRoomView?.let {
            val bgIv = it.findViewById<NetImageView>(R.id.iv_room_bg)
            val whiteBgIcon = it.findViewById<NetImageView>(R.id.iv_cover)
            val tvName = it.findViewById<TextView>(R.id.tv_name)
            val tvFinish = it.findViewById<TextView>(R.id.tv_finish)
            val tvNoLiveTip = it.findViewById<TextView>(R.id.tv_no_live_tip)
            val csLiveEnd = it.findViewById<ConstraintLayout>(R.id.cs_live_end)
            val tvLivePeopleNum = it.findViewById<TextView>(R.id.tv_live_people_num)
            val tvLiveOpenTime = it.findViewById<TextView>(R.id.tv_live_open_time)
            val tvLiveIncome = it.findViewById<TextView>(R.id.tv_live_income)
            val tvLiveIncomeNum = it.findViewById<TextView>(R.id.tv_live_income_num)
            whiteBgIcon.setImageUrl(voiceRoomEndBean.cover_img, R.mipmap.img_loading_placeholder)
            tvName.text = voiceRoomEndBean.room_name
            tvFinish.setOnClickListener(View.OnClickListener {
                exitRoom()
            })
            bgIv.setImageUrl(roomBgUrl, R.drawable.img_voice_room_bg)
            // A non-empty no_live_tip shows only the tip and a back button. Otherwise the stats
            // appear, with "-" for a missing people count or duration; income appears only for the
            // anchor, showing "无" when diamond_cnt is null.
            if (!TextUtils.isEmpty(voiceRoomEndBean.no_live_tip)) {
                StatisticsUtils.logPageView(mActivity, "page_view", -41L, 13, 0, "", "")
                csLiveEnd.visibility = View.GONE
                tvNoLiveTip.visibility = View.VISIBLE
                tvNoLiveTip.text = voiceRoomEndBean.no_live_tip
                tvFinish.text = "返回"
            } else {
                csLiveEnd.visibility = View.VISIBLE
                tvNoLiveTip.visibility = View.GONE
                tvLivePeopleNum.text = voiceRoomEndBean.participate_user_cnt ?: "-"
                if (TextUtils.isEmpty(voiceRoomEndBean.live_duration)) {
                    tvLiveOpenTime.text = "-"
                } else {
                    tvLiveOpenTime.text = voiceRoomEndBean.live_duration
                }
                if (roomCombineInfo?.isAnchor == true) {
                    StatisticsUtils.logPageView(mActivity, "page_view", -42L, 13, 0, "", "")
                    tvLiveIncome.visibility = View.VISIBLE
                    tvLiveIncomeNum.visibility = View.VISIBLE
                    tvLiveIncomeNum.text = if (voiceRoomEndBean.diamond_cnt == null) "无" else "${voiceRoomEndBean.diamond_cnt}金币"
                } else {
                    StatisticsUtils.logPageView(mActivity, "page_view", -41L, 13, 0, "", "")
                    tvLiveIncome.visibility = View.GONE
                    tvLiveIncomeNum.visibility = View.GONE
                }
                tvFinish.text = "关闭"
            }
        }
    }

    override fun openUrl(url: String?) {
        DeepLinkHandler.handleUri(url, null)
    }

    /**
     * Starts the side effects for each attachment type. It returns true only for a gift with a
     * non-empty series_send_id that is not stopped, or for an emoji at seat index 0 or higher
     * whose spec_icon_urls is empty; every other case returns false.
     */
    override fun onMessageAttachment(message: ChatItem, data: IAttachmentBean): Boolean {
        when (data) {
            is GiftChatRoomAttachment -> {
                if (data.gift == null) {
                    return false
                }
                //礼物动画添加到队列
                data.gift?.gift_ani?.forEach {
                    // Only SVGA entries with a non-empty URL are queued for playback.
                    if (it.isSVGA()) {
                        val aniUrl = it.ani_url
                        if (aniUrl.isNullOrEmpty().not()) {
                            svgaQueue.add(SVGADialogBean(it.ani_url))
                        }
                    }
                }
                //礼物入队
                enqueueGift(message as ChatRoomMessageWrapper, data)
                // For example, series id "abc" with series_stop false returns true; a null series
                // id or a stopped series returns false.
                return data.series_send_id.isNullOrEmpty()
                    .not() && data.series_stop.not()
            }
            is ChatRoomEnterAttachment -> {
                showEnterAnimation(message as ChatRoomMessageWrapper)
            }
            is ChatRoomEmojiAttachment -> {
                data.isFirst = true
                // A negative seat index skips the animation and falls through to return false.
                if (data.seat_index >= 0) {
                    EmojiAnimator(this).show(
                        seatAdapter.getViewByPosition(data.seat_index, R.id.avatar_view),
                        data.emoji
                    )
                    if (data.emoji.spec_icon_urls.isNullOrEmpty()) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 进入房间动画
     */
    fun showEnterAnimation(wrapper: ChatRoomMessageWrapper?) {
        // A message with income_bg is queued for the entry banner, and a non-empty income_ani_url
        // is also queued as an SVGA carrying the wealth frame and nickname. Both can happen for
        // the same message.
        wrapper ?: return
        (CommandAttachmentUtil.getCommand(wrapper) as? ChatRoomEnterAttachment)?.let {
            val wealthUrl = wrapper.wealthPic //财富等级框
            val userNick = wrapper.nickName  //用户昵称
            if (it.income_bg != null) {
                enqueueEnter(wrapper)
            }
            if (it.income_ani_url.isNullOrEmpty()
                    .not()
            ) { //有进场动画，添加到SVGA队列
                val svgaDialogBean = SVGADialogBean(it.income_ani_url)
                svgaDialogBean.wealth_pic = wealthUrl
                svgaDialogBean.nick = userNick
                svgaQueue.add(svgaDialogBean)
            }
        }
    }

    /**
     * Stores the status first. When the status is on, it writes one rate per seat only if the list
     * size equals the seat count, using "0" for a missing rate. When it is off, every seat's rate
     * is cleared. For example, 8 seats and 8 rates update every seat; 8 seats and 7 rates change
     * nothing. Each row is refreshed with the REFRESH_HEART_RATE payload.
     */
    override fun onHeartRate(result: HeartRateWrapper?) {
        roomCombineInfo?.heart_rate_switch = result?.status ?: 0
        if (result?.status?.let { LogUtil.isHeartRateStatus(it) } == true) { //打开
            var index = 0
            if (result.heart_rate_list.isNullOrEmpty()
                    .not() && result.heart_rate_list?.size == seatAdapter.data.size
            ) {
                for (item in seatAdapter.data) {
                    val rate = result.heart_rate_list?.get(index)?.getHeart_rate() ?: "0"
                    item.heart_rate = rate
                    seatAdapter.notifyItemChanged(index, "REFRESH_HEART_RATE")
                    index++
                }
            }
        } else { //关闭
            var index = 0
            for (item in seatAdapter.data) {
                item.heart_rate = ""
                seatAdapter.notifyItemChanged(index, "REFRESH_HEART_RATE")
                index++
            }
        }
    }

    override fun onApplySeat(applySeatListener: () -> Unit) {
        // Shows the apply dialog with the current token and calls the given listener from its
        // callback.
        applySeatManager.show(AppConfig.getToken()) { applySeatListener() }
    }

    /**
     * Appends the message and scrolls only if the user was already near the end. Returns the
     * adapter's data, or null when there is no adapter.
     */
    override fun onNewMessage(message: ChatItem): List<ChatItem>? {
        messageAdapter?.let {
            it.append(message)
            if (isNearBottom()) {
                scrollToBottom()
            }
        }
        return messageAdapter?.data
    }

    private fun enqueueGift(data: ChatRoomMessageWrapper?, giftAtt: GiftChatRoomAttachment?) {
        // Gives up when either the message or its gift is missing.
        if (data == null || giftAtt?.gift == null) {
            return
        }
        var add = false
        // Only gifts with a series id can join something already shown or waiting. Gifts without
        // one always start a new group.
        if (giftAtt.series_send_id.isNullOrEmpty().not()) {
            // A slot whose current gift has the same series id takes the message into its own
            // queue (created if absent) and refreshes, without using up a slot.
            if (giftPopupQueue.isShowing && (giftPopupQueue.current()
                    ?.let { current ->
                        (CommandAttachmentUtil.getCommand(current) as? GiftChatRoomAttachment)?.let { att ->
                            TextUtils.equals(giftAtt.series_send_id, att.series_send_id)
                        }
                    } == true)
            ) {
                if (giftPopupQueue.queue() == null) {
                    giftPopupQueue.setQueue(LinkedList())
                }
                giftPopupQueue.queue().offer(data)
                giftPopupQueue.refresh(true)
                return
            }
            if (enterPopupQueue.isShowing && (enterPopupQueue.current()
                    ?.let { current ->
                        (CommandAttachmentUtil.getCommand(current) as? GiftChatRoomAttachment)?.let { attachment ->
                            TextUtils.equals(giftAtt.series_send_id, attachment.series_send_id)
                        }
                    } == true)
            ) {
                if (enterPopupQueue.queue() == null) {
                    enterPopupQueue.setQueue(LinkedList())
                }
                enterPopupQueue.queue().offer(data)
                enterPopupQueue.refresh(true)
                return
            }
            // Every waiting group whose first message has the same series id receives the message
            // and sets add.
            giftQueues.forEach { chatItems ->
                chatItems.first?.let { first ->
                    (CommandAttachmentUtil.getCommand(first) as? GiftChatRoomAttachment)?.let {
                        if (TextUtils.equals(giftAtt.series_send_id, it.series_send_id)) {
                            chatItems.offer(data)
                            add = true
                        }
                    }
                }
            }
        }
        if (add.not()) {
            giftQueues.offer(LinkedList<ChatItem>().apply {
                this.offer(data)
            })
        }
        // When both slots are busy, the group waits in giftQueues.
        if (giftPopupQueue.isShowing && enterPopupQueue.isShowing) {
            return
        }
        // The first slot is filled before the second. poll() returns null once giftQueues is
        // empty, so a single waiting group goes to the first slot.
        if (giftPopupQueue.isShowing.not()) {
            giftPopupQueue.show(mBinding.recyclerviewSeat, giftQueues.poll(), 1)
        }
        if (enterPopupQueue.isShowing.not()) {
            enterPopupQueue.show(mBinding.recyclerviewSeat, giftQueues.poll(), 2)
        }
        // The dismiss listeners are set again on every call. When one slot closes it takes the
        // next group and fills the other slot if that one is free; with nothing waiting, the slot
        // stays closed.
        giftPopupQueue.setOnDismissListener(PopupWindow.OnDismissListener {
            if (giftQueues.isEmpty()) {
                return@OnDismissListener
            }
            giftPopupQueue.show(mBinding.recyclerviewSeat, giftQueues.poll(), 1)
            if (enterPopupQueue.isShowing.not()) {
                enterPopupQueue.show(mBinding.recyclerviewSeat, giftQueues.poll(), 2)
            }
        })
        enterPopupQueue.setOnDismissListener(PopupWindow.OnDismissListener {
            if (giftQueues.isEmpty()) {
                return@OnDismissListener
            }
            if (giftPopupQueue.isShowing.not()) {
                giftPopupQueue.show(mBinding.recyclerviewSeat, giftQueues.poll(), 1)
            }
            enterPopupQueue.show(mBinding.recyclerviewSeat, giftQueues.poll(), 2)
        })
    }

    /**
     * Adds the message to VoiceRoomManager's enter queue. The visibility of csPeopleEnterRoot
     * serves as the busy flag.
     */
    private fun enqueueEnter(data: ChatRoomMessageWrapper?) {
        data?.let {
            VoiceRoomManager.get().getEnterQueue().offer(it)
        }
        if (mBinding.csPeopleEnterRoot.visibility == View.VISIBLE) { //正在播放
            return
        }
        //当前展示的进场动画已经结束，取出队列中的下一个播放
        VoiceRoomManager.get().pollEnter()?.let {
            (CommandAttachmentUtil.getCommand(it) as? ChatRoomEnterAttachment)?.income_bg?.let { bgSpec ->
                val wealthUrl = it.wealthPic //财富等级框
                val userNick = it.nickName  //用户昵称
                // Slides the banner in. After 2000 ms it hides, stops the images, clears the text
                // and calls enqueueEnter(null) to play the next item.
                val animation = AnimationUtils.loadAnimation(mActivity, R.anim.anim_left_in_with_alpha)
                mBinding.csPeopleEnterRoot.startAnimation(animation)
                mBinding.csPeopleEnterRoot.visibility = View.VISIBLE

                mBinding.csPeopleEnterRoot.postDelayed(Runnable {//2s 之后 GONE ，清除动画资源，清除标题
                    try {
                        mBinding.csPeopleEnterRoot.visibility = View.GONE
                        mBinding.csPeopleEnterRoot.clearAnimation()
                        mBinding.ivImageStart.stop()
                        mBinding.ivImageEnd.stop()
                        mBinding.ivWealth.stop()
                        mBinding.tvContent.text = ""
                        enqueueEnter(null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, 2000)

                val bean = HighLightTextBean().also { highLight ->
                    val name = if (userNick.length > 4) {
                        userNick.substring(0, 4) + "..."
                    } else {
                        userNick
                    }
                    // For example, the nickname "abcdefg" becomes "abcd..." and is highlighted
                    // within "abcd... 进入房间"; "abc" stays as it is.
                    highLight.text = "$name 进入房间"
                    highLight.hl_color = bgSpec.text_color
                    highLight.hl_parts = ArrayList<String>().also { list ->
                        list.add(name)
                    }
                }
                val startColor = bgSpec.start_color
                val endColor = bgSpec.end_color
                val borderColor = bgSpec.border_color //边框
                mBinding.tvContent.text = AppVersionHelper.buildHighLight(mActivity, bean, R.color.white)
                val start = startColor.run {
                    AppVersionHelper.parseColor(this)
                }
                val end = endColor.run {
                    AppVersionHelper.parseColor(this)
                }
                val border = borderColor.run {
                    AppVersionHelper.parseColor(this)
                }
                // Colors come from AppVersionHelper.parseColor, and a parsed value of 0 counts as
                // absent. The gradient needs both ends non-zero or the plain fallback shape is
                // used; the border is drawn only when non-zero.
                if (start != 0 && end != 0) {
                    val drawable = GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        intArrayOf(start, end)
                    ).apply {
                        cornerRadius = LogUtil.dp(20).toFloat()
                        gradientType = GradientDrawable.LINEAR_GRADIENT
                        shape = GradientDrawable.RECTANGLE
                        if (border != 0) {
                            setStroke(LogUtil.dp(1), border)
                        }
                    }
                    mBinding.csPeopleEnter.background = drawable
                } else {
                    mBinding.csPeopleEnter.setBackgroundResource(R.drawable.shape_black_20_r20)
                }

                if (wealthUrl.isNullOrEmpty()) { //财富等级框
                    mBinding.ivWealth.visibility = View.GONE
                } else {
                    mBinding.ivWealth.visibility = View.VISIBLE
                    mBinding.ivWealth.loadImage(wealthUrl)
                }
                if (bgSpec.start_img.isNullOrEmpty()) {
                    mBinding.ivImageStart.visibility = View.GONE
                } else {
                    mBinding.ivImageStart.visibility = View.VISIBLE
                    mBinding.ivImageStart.loadImage(bgSpec.start_img)
                }
                if (bgSpec.end_img.isNullOrEmpty()) {
                    mBinding.ivImageEnd.visibility = View.GONE
                } else {
                    mBinding.ivImageEnd.visibility = View.VISIBLE
                    mBinding.ivImageEnd.loadImage(bgSpec.end_img)
                }
                return
            }
            // A polled message without income_bg is skipped and the next one is tried. The
            // recursion stops when the queue is empty.
            enqueueEnter(null)
        }
    }

    override fun updateMicState(
        isMuted: Boolean,
        isLimit: Boolean,
        isOnMicro: Boolean,
        tip: String?,
        userChange: VoiceRoomSeat?,
        ownerChange: RoomDialogManager.MicActionListener?
    ) {
        // Passes the mic state straight to the reward dialog manager, with this activity as the
        // last argument.
        rewardDialog.showMicDialog(isMuted, isLimit, isOnMicro, tip, userChange, ownerChange, this)
    }

    /**
     * 更新底部状态
     * @param withApply true 显示开麦闭麦 false 隐藏开麦闭麦，观众显示申请上麦
     * @param isClosed true 麦克风关闭 false 麦克风打开
     */
    override fun updateBottomBar(withApply: Boolean, isClosed: Boolean) {
        // withApply shows the mic and hides the apply button. Otherwise the mic is hidden and the
        // apply button is shown only for the audience; this branch never hides it.
        if (withApply) {
            mBinding.ivBottomMicrophone.visibility = View.VISIBLE
            mBinding.ivBottomSeatApply.visibility = View.GONE
            mBinding.ivBottomMicrophone.setImageResource(if (isClosed) R.drawable.icon_microphone_close else R.drawable.icon_microphone)
        } else {
            mBinding.ivBottomMicrophone.visibility = View.GONE
            roomCombineInfo?.let {
                if (it.isAudience) {
                    mBinding.ivBottomSeatApply.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onUserClick(uid: Long, avatar: String, nick: String) {
        // Opens the gift sender only after the user info request succeeds. It uses the uid, avatar
        // and nick it was given, not the result, and a chat room id of 0 when missing. On failure
        // nothing opens.
        UserInfoRequest(this).request(uid, 0L, object : ResponseCallback<IMUserInfo>() {
            override fun onSuccess(result: IMUserInfo?) {
                super.onSuccess(result)
                rewardDialog.send(
                    "VOICE_ROOM",
                    uid, avatar, nick,
                    roomCombineInfo?.chat_room?.chat_room_id ?: 0,
                    this@VoiceRoomActivity
                )
            }
        })
    }

    override fun updateRoomInfo(roomInfo: VRBaseInfo) {
        // Replaces the whole voice_room object, so the announcement, collect status and other
        // voice_room fields now come from the new object.
        roomCombineInfo?.voice_room = roomInfo
        mBinding.tvChatRoomName.text = roomInfo.room_name ?: "语音房"
        mBinding.ivRoomBg.setImageUrl(roomInfo.room_bg_img, R.drawable.img_voice_room_bg)
    }

    override fun updateManager(
        isManager: Boolean,
        userList: ArrayList<IMUserInfo>?,
        showTip: (() -> String?)?
    ) {
        // Becoming a manager switches the role and the bottom bar, and calls showTip only then.
        // The manager list is stored whether or not isManager is true.
        if (isManager) {
            roomCombineInfo?.role_type = "MANAGER" //角色变换
            mBinding.csBottomApplyList.visibility = View.VISIBLE
            mBinding.ivBottomSeatApply.visibility = View.GONE
            mBinding.ivBottomSet.visibility = View.VISIBLE
            val tip = showTip?.invoke()
            tip?.let {
                LogUtil.toast(it)
            }
        }
        userList?.let { list ->
            roomCombineInfo?.voice_room?.manager_user_list = list
        }
    }

    override fun updateApply(
        isCancel: Boolean,
        hasSeat: Boolean,
        userList: ArrayList<IMUserInfo>?
    ) {
        // A cancel hides the apply list and the settings button. The apply button is shown only
        // when hasSeat is true. The manager list is stored in every case.
        if (isCancel) {
            mBinding.csBottomApplyList.visibility = View.GONE
            mBinding.ivBottomSet.visibility = View.GONE
            if (hasSeat) {
                mBinding.ivBottomSeatApply.visibility = View.VISIBLE
            }
        }
        userList?.let { list ->
            roomCombineInfo?.voice_room?.manager_user_list = list
        }
    }

    override fun updateMic(isApply: Boolean) {
        // isApply true shows the closed-mic icon.
        mBinding.ivBottomMicrophone.setImageResource(if (isApply) R.drawable.icon_microphone_close else R.drawable.icon_microphone)
    }

    override fun showWaitList(cancelMySeatApplyListener: () -> Unit) {
        // The cancel listener is passed as the dialog's callback, so it runs only when the dialog
        // calls it.
        VoiceRoomWaitSeatListDialog.show(
            this, roomCombineInfo?.live_record?.live_record_id
                ?: 0, roomCombineInfo?.voice_room?.voice_room_id
                ?: 0, supportFragmentManager, {
                cancelMySeatApplyListener()
            }, false, { }
        )
    }

    override fun onApplyRedHint() {
        // The dot appears only while the apply list entry is visible, which renderRoom and
        // updateManager arrange for anchors and managers.
        if (mBinding.csBottomApplyList.visibility == View.VISIBLE) {
            mBinding.viewRedHintApply.visibility = View.VISIBLE
        }
    }

    /**
     * 通知房间信息获取结果
     * @param info 房间信息
     */
    private fun bindRoomInfo(info: VoiceRoomCombineInfo) {
        // A live room sets both state fields, renders, then joins. renderRoom and
        // checkPermissionAndJoin read those fields, so this order is required. A room that is not
        // live goes to the end panel and leaves both fields unset.
        if (info.getLiving()) {
            roomCombineInfo = info
            roomInfo = VoiceRoomInfo() //更新房间信息，重新加入房间使用
            roomInfo?.setMediaRoomId(roomCombineInfo?.live_record?.nim_media_room_name)
            roomInfo?.live_record_id = roomCombineInfo?.live_record?.live_record_id ?: 0
            roomInfo?.setToken(roomCombineInfo?.live_record?.nim_join_room_token)
            roomInfo?.setChatRoomId(roomCombineInfo?.chat_room?.nim_chat_room_id.toString())
            // For the anchor, the creator comes from the local account. Otherwise it comes from
            // room_owner, with uid 0 and sex -1 as fallbacks.
            if (roomCombineInfo?.isAnchor == true) { //自己是房主
                roomInfo?.setCreatorUser(
                    VoiceRoomUser(
                        AppConfig.getUid(),
                        AppConfig.getAccid(),
                        AppConfig.getNick(),
                        AppConfig.getAvatar(),
                        AppConfig.getAvatarDress(),
                        AppConfig.getSex()
                    )
                )
            } else {
                roomInfo?.setCreatorUser(
                    VoiceRoomUser(
                        roomCombineInfo?.room_owner?.uid ?: 0L,
                        roomCombineInfo?.room_owner?.im_account?.accid,
                        roomCombineInfo?.room_owner?.nick_name,
                        roomCombineInfo?.room_owner?.avatar,
                        roomCombineInfo?.room_owner?.avatar_dress,
                        roomCombineInfo?.room_owner?.sex ?: -1
                    )
                )
            }
            roomInfo?.setName(roomCombineInfo?.voice_room?.room_name)
            renderRoom()
            checkPermissionAndJoin()
        } else { //房间已结束
            val end = buildEndBean(info)
            showRoomEnd(info.voice_room?.room_bg_img, end)
        }
    }

    /**
     * 拉取房间信息
     * @param roomId 房间号
     */
    private fun loadRoom(roomId: Long) {
        // The loading view stays up until the response. An error or a null result shows a toast
        // and exits; a live room is bound; otherwise the end panel is shown.
        mBinding.loadingView.show()
        voiceRoomRequest.load(
            roomId, "",
            object : ResponseCallback<VoiceRoomCombineInfo>() {
                override fun onError(error: ApiError?) {
                    super.onError(error)
                    mBinding.loadingView.hide()
                    LogUtil.showToast(null as Context?, error?.message ?: getString(R.string.load_data_failed_rejoin))
                    exitRoom()
                }

                override fun onSuccess(result: VoiceRoomCombineInfo?) {
                    mBinding.loadingView.hide()
                    if (result == null) { //无数据
                        LogUtil.showToastRes(null, R.string.load_data_failed_rejoin)
                        exitRoom()
                        return
                    }
                    if (result.getLiving()) { //房间在直播中
                        bindRoomInfo(result)
                    } else {
                        // 房间已结束
                        val end = buildEndBean(result)
                        showRoomEnd(result.voice_room?.room_bg_img, end)
                    }
                }
            })
    }

    /**
     * 创建一个VoiceRoomEndBean对象
     * @param result VoiceRoomCombineInfo对象
     * @return VoiceRoomEndBean对象
     */
    private fun buildEndBean(result: VoiceRoomCombineInfo?): VoiceRoomEndBean {
        // Takes the cover and room name from voice_room and the tip from no_live, using a fixed
        // text when tip_msg is missing. The three middle arguments are empty strings.
        return VoiceRoomEndBean(
            result?.voice_room?.cover_img,
            "",
            "",
            "",
            result?.voice_room?.room_name,
            result?.no_live?.tip_msg ?: "当前房间未在直播中",
        )
    }

    interface RoomActionListener {
        fun onAction()
        fun onCancel()
    }
}
