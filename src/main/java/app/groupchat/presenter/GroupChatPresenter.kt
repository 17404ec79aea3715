/*
 * Runs one group chat screen. It reads the group id, IM id and cached group info from the
 * launching intent, keeps that info current, and is the ChatMessageListener that the list panel
 * and input panel call into. Incoming messages go through onReceiveMessage, which filters them,
 * lets handleCustomMessage play gift and entry effects, and appends the rest to the list. Outgoing
 * messages must pass checkEnableSend, then sendMessage stamps them with the sender's profile and
 * sends them. It also runs a live-stream player for the group's voice room, muted or stopped while
 * the user is inside a voice room. initData sets up the panels and registrations that onDestroy
 * removes.
 */
package app.groupchat.presenter

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.core.base.BasePresenter
import app.chat.ChatRoomManager
import app.chat.MessageFilter
import app.chat.dialog.ConfirmDialog
import app.chat.dialog.DialogClickListener
import app.chat.dialog.GiftSendDialog
import app.chat.dialog.RedPacketOpenDialog
import app.chat.dialog.TradeShareDialog
import app.chat.dialog.UserProfileDialog
import app.chat.event.SystemNotificationEvent
import app.chat.list.ChatMessageListener
import app.chat.list.ChatPresenter
import app.chat.list.ImMessageSender as MessageHelper
import app.chat.list.MessageListPanel
import app.chat.list.MessageProvider
import app.chat2.AtInfo
import app.chat2.BaseChatMessage
import app.chat2.ChatItem
import app.chat2.ChatRoomMessage2
import app.chat2.UserExtInfo
import app.core.common.ImageCallback
import app.core.common.JsonObjectBuilder
import app.core.common.LogUtil
import app.core.common.NetworkUtils
import app.core.common.LocationPermissionUtil as PermissionUtil
import app.common.ImagePickerHelper as PhotoUtils
import app.core.common.PreferenceUtils
import app.common.StrUtil
import app.core.common.UrlHelper
import app.core.common.net.callback.ResponseCallback
import app.core.common.net.error.ApiError
import app.core.common.permission.PermissionCallback
import app.core.common.stat.EventReporter
import app.common.util.RandomUtil
import app.config.AppConfig
import app.deeplink.DeepLinkHandler
import app.deeplink.Navigator
import app.event.GroupMemberTitleEvent
import app.event.VoiceRoomInfoEvent
import app.group.chat.GoldenDialog
import app.group.chat.GoldenDonateDialog
import app.group.chat.model.GroupChatModel
import app.live.player.LivePlayer
import app.live.player.LivePlayerFactory
import app.live.player.option.LatencyMode
import app.live.player.option.LivePlayerOptions
import app.message.list.GroupChatView
import app.redpacket.model.RedPackageModel
import app.main.dialog.RedPacketSendDialog
import app.trade.model.TradeModel
import app.user.GroupChatRequest
import app.util.SendFrequencyChecker
import app.util.SendMsgLimitHelper
import app.util.orDefault
import app.voiceroom.EmoticonHelper
import app.voiceroom.VoiceRoomState
import cn.lannenia.base.activity.BaseActivity
import cn.lannenia.common.bean.EmoticonBean
import cn.lannenia.common.bean.SVGADialogBean
import cn.lannenia.im.bean.keep.TagBean
import cn.lannenia.im.custom.CommandAttachment
import cn.lannenia.im.custom.CommandAttachmentUtil
import cn.lannenia.im.custom.IAttachmentBean
import cn.lannenia.im.custom.command.BirthdayCardAttachment
import cn.lannenia.im.custom.command.ChatApplyAttachment
import cn.lannenia.im.custom.command.ChatInputAttachment
import cn.lannenia.im.custom.command.ChatRoomBaseAttachment
import cn.lannenia.im.custom.command.ChatRoomEmojiAttachment
import cn.lannenia.im.custom.command.ChatRoomEnterAttachment
import cn.lannenia.im.custom.command.ChatRoomRedPackageAttachment
import cn.lannenia.im.custom.command.GiftChatRoomAttachment
import cn.lannenia.im.custom.command.TradeGoodsShareAttachment
import cn.lannenia.im.custom.command.VoiceRoomInviteAttachment
import cn.lannenia.maybe.MainApplication
import cn.lannenia.maybe.bean.MakeFriendsTagBean
import cn.lannenia.maybe.bean.RedPackageBean
import cn.lannenia.maybe.bean.UserProfileBean
import cn.lannenia.maybe.message.group.bean.GroupChatInfo
import cn.lannenia.maybe.message.group.bean.GroupMemberSelectListBean
import cn.lannenia.maybe.message.group.bean.GroupReputationAdd
import cn.lannenia.maybe.message.group.bean.GroupWalletBean
import cn.lannenia.maybe.message.group.bean.PostGroupBody
import cn.lannenia.maybe.message.voiceroom.model.bean.EmoticonCombineBean
import cn.lannenia.maybe.trade.model.bean.TradeGoodsBean
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.AttachmentProgress
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.MessageReceipt
import com.netease.nimlib.sdk.msg.model.RecentContact
import java.io.File
import java.util.LinkedList
import java.util.Observable
import cn.lannenia.rose.R
import lib.picker.PhotoPicker
import lib.svga.SVGAHelper

class GroupChatPresenter(val mView: GroupChatView) : BasePresenter<GroupChatView>(mView),
    ChatMessageListener {

    /**
     * Input panel handed in by initData; used for emoticons, mute-all state, placeholders and @
     * mentions, always through null-safe calls.
     */
    private var mInputPanel: ChatPresenter? = null
    /**
     * List panel handed in by initData; every call on it is null-safe, so list updates before
     * initData are skipped.
     */
    private var mListPanel: MessageListPanel? = null
    /**
     * Created in startVoiceRoomPlayer and set to null in stopVoiceRoomPlayer, so a non-null value
     * means a player that was started and not yet stopped.
     */
    private var mLivePlayer: LivePlayer? = null
    /**
     * Last URL passed to startVoiceRoomPlayer, kept so onResume and the voice-room listener can
     * restart playback; cleared when voiceRoomInfoUpdate reports no room.
     */
    private var mVoiceRoomRtmpUrl: String? = null
    /**
     * Read from the intent in init; it must be set before mChatContainer is first touched, because
     * that lazy provider takes the value when it is created.
     */
    private var mGroupImId: String = ""
    /**
     * Set true by initData and cleared by sendEnterMessage, so the entry message goes out at most
     * once per initData even though setGroupInfo runs again on later refreshes.
     */
    private var isFirst: Boolean = false
    private var mGroupId: Long = 0
    /**
     * Group info from the intent or from getGroupInfo; the send rules, mute state and profile
     * fields on each message are read from it, and several event handlers change it in place.
     */
    private var mGroupInfo: GroupChatInfo? = null

    private val mTradeModel by lazy { TradeModel(mView.lifecycleProvider) }

    /**
     * FIFO queue of entry messages whose attachment has a background, drained by handleIncomeBG.
     */
    private val enterMessages by lazy {
        LinkedList<ChatRoomMessage2>()
    }

    /**
     * Whether the group live player should be muted; forced true while the user is inside a voice
     * room and flipped by switchVoiceRoomMuteStatus.
     */
    private var mIsMute = false
    private val mSVGAHelper by lazy {
        SVGAHelper(mView.activity)
    }

    /**
     * Session source for this group; its account and session type are used to build messages and
     * to tell the IM SDK which chat is open.
     */
    private val mChatContainer by lazy {
        MessageProvider(
            this,
            mGroupImId,
            SessionTypeEnum.Team
        )
    }

    private val mGroupChatModel by lazy {
        GroupChatModel(mView.lifecycleProvider)
    }

    private val mRedPackageModel by lazy {
        RedPackageModel(mView.lifecycleProvider)
    }

    private val mGiftSendDialog by lazy {
        GiftSendDialog(mView.activity as AppCompatActivity, mView.lifecycleProvider, true)
    }

    private val mGoldenDialog by lazy {
        GoldenDialog(mView.activity as AppCompatActivity)
    }

    private val mGoldenDonateDialog by lazy {
        GoldenDonateDialog(mView.activity as AppCompatActivity)
    }

    private val mUserProfileDialog by lazy {
        UserProfileDialog(mView.activity as AppCompatActivity)
    }

    /**
     * Added to VoiceRoomState in initData and removed in onDestroy. Entering a voice room stops
     * this screen's stream; leaving restarts it from the saved URL with switched set, which clears
     * the mute flag.
     */
    private var mInVoiceRoomListener = { inVoiceRoom: Boolean ->
        if (inVoiceRoom) {
            stopVoiceRoomPlayer()
        } else {
            startVoiceRoomPlayer(mVoiceRoomRtmpUrl, true)
        }
    }

    /**
     * Missing extras leave the defaults: group id 0, an empty IM id and no group info, in which
     * case initData fetches the info by id.
     */
    init {
        mView.activity?.intent?.let {
            mGroupId = it.getLongExtra("group_id", 0)
            mGroupImId = it.getStringExtra("group_im_id") ?: ""
            mGroupInfo = it.getParcelableExtra("group_chat_data_bean")
        }
    }

    /** The red-packet form of the input panel's action, open until a send goes through. */
    private var mRedPacketSendDialog: RedPacketSendDialog? = null

    /**
     * Posts a red packet to this group. The input panel's red-packet action passes its (type,
     * price, num, title) in as desc=title, waveCount=price, count=num, type=type. On success the
     * send dialog is closed and the raw response goes to the view; on error the view shows the
     * error.
     */
    fun sendRecPackage(desc: String, waveCount: Int, count: Int, type: String) {
        mView.activity?.let {
            mRedPackageModel.sendRedPackage(
                it,
                0,
                mGroupId,
                desc,
                waveCount,
                count,
                type,
                object : ResponseCallback<String?>() {
                    override fun onSuccess(data: String?) {
                        super.onSuccess(data)
                        mRedPacketSendDialog?.dismiss()
                        mView.showRedPackResult(data)
                    }

                    override fun onError(error: ApiError?) {
                        super.onError(error)
                        mView.showRedPackError(error)
                    }
                })
        }
    }

    /**
     * Loads the group-chat emoticon set and installs it on the input panel with a click handler; a
     * null result leaves the panel without emoticons.
     */
    private fun getEmotionList() {
        val activity = mView.activity ?: return
        val emotionHelper = EmoticonHelper(activity)
        emotionHelper.load("GROUP_CHAT", object : ResponseCallback<EmoticonCombineBean>() {
            override fun onSuccess(data: EmoticonCombineBean?) {
                if (data == null) {
                    return
                }
                mInputPanel?.setEmoticons(
                    data.emoticon_info,
                    object : ChatPresenter.EmoticonListener {
                        override fun onEmoticonClick(emoji: EmoticonBean?) {
                            if (emoji == null) {
                                return
                            }
                            if (!checkEnableSend(null)) {
                                return
                            }
                            val attachment = ChatRoomEmojiAttachment()
                            // For an emoji with alternative icons, one is picked at random and
                            // written into the bean's icon_url before sending, so each send may
                            // show a different variant; with three URLs the index is 0, 1 or 2.
                            if (emoji.spec_icon_urls?.isNotEmpty() == true) {
                                val mIndex = RandomUtil.nextInt(emoji.spec_icon_urls.size)
                                emoji.icon_url = emoji.spec_icon_urls[mIndex]
                            }
                            attachment.emoji = emoji

                            val message = MessageHelper.createCustomMessage(
                                mGroupImId,
                                attachment.getDesc(true), attachment,
                                mChatContainer.sessionType, 3
                            )
                            // Sent without the list refresh, then echoed locally through
                            // onReceiveMessage so it takes the same path as received emoji. The
                            // remaining-message count is decremented here because the refresh
                            // branch of sendMessage, which normally does it, was skipped.
                            sendMessage(message, false)
                            onReceiveMessage(ChatRoomMessage2(message))
                            onMessageSend()
                        }
                    })
            }
        })
    }

    /**
     * Sets up the screen. Group info from the intent is used directly; otherwise it is fetched.
     * Either way the work ends in setGroupInfo, which may send the entry message because isFirst
     * is set just before. The ChatRoomManager join and the voice-room listener are undone in
     * onDestroy.
     */
    fun initData(
        listPanel: MessageListPanel,
        mInputPanel: ChatPresenter?
    ) {
        mListPanel = listPanel
        this.mInputPanel = mInputPanel
        isFirst = true
        if (mGroupInfo == null) {
            getGroupInfo()
        } else {
            setGroupInfo(mGroupInfo!!)
        }
        getEmotionList()
        ChatRoomManager.join(mView.activity, this)
        VoiceRoomState.get().addListener(mInVoiceRoomListener)
    }

    override fun getChatID(): String = mGroupImId

    /**
     * Runs side effects for custom attachments and returns true when the message must not be
     * appended to the list. A gift with a non-empty series_send_id that is not yet stopped returns
     * true, so only a series' stopping message or a one-off gift reaches the list. A gift with no
     * gift data returns false before any effect. Entry messages are always consumed. Emoji and
     * voice-room-invite attachments are only tagged and are still appended.
     */
    private fun handleCustomMessage(c: ChatItem?, attachment: IAttachmentBean?): Boolean {
        if (attachment is GiftChatRoomAttachment) {
            val gift = attachment.gift ?: return false
            gift.gift_ani?.forEach {
                // svga动画
                if (it.isSVGA() && !it.ani_url.isNullOrEmpty()) {
                    mSVGAHelper.show(SVGADialogBean(it.ani_url))
                }
            }
            // The item is cast to ChatRoomMessage2, so gift messages must arrive as that type.
            mView.onGiftMessage(c as ChatRoomMessage2, attachment)

            return !StrUtil.isEmpty(attachment.series_send_id) && !attachment.series_stop
        } else if (attachment is ChatRoomEmojiAttachment) {
            attachment.isFirst = true
        } else if (attachment is ChatRoomEnterAttachment) {
            showEnterMessage(c)
            return true
        } else if (attachment is VoiceRoomInviteAttachment) {
            attachment.chatType = 1
        }

        return false
    }

    /**
     * 显示进入语音群动画
     */
    private fun showEnterMessage(c: ChatItem?) {
        // Two separate effects: a background is queued through handleIncomeBG, and an animation
        // URL plays an SVGA overlay labelled with the sender's wealth icon and nickname. One
        // attachment can trigger both or neither.
        c?.let {
            val attachment =
                CommandAttachmentUtil.getCommand(it) as? ChatRoomEnterAttachment ?: return
            if (attachment.income_bg != null) {
                handleIncomeBG(c as ChatRoomMessage2)
            }
            if (!attachment.income_ani_url.isNullOrEmpty()) {
                val message = c as ChatRoomMessage2
                val svgaDialogBean = SVGADialogBean(attachment.income_ani_url)
                svgaDialogBean.wealth_pic = message.wealthIcon
                svgaDialogBean.nick = message.nickName
                mSVGAHelper.show(svgaDialogBean)
            }
        }
    }

    /**
     * 发送后扣减剩余可发消息数
     */
    private fun onMessageSend() {
        // Lowers left_msg_cnt but never below zero, so 3 becomes 2 and 0 stays 0. onResume
        // refetches the group info while the local count is still above zero.
        val msg = mGroupInfo ?: return
        val sendMsgLimit = msg.send_msg_limit
        if (sendMsgLimit != null && sendMsgLimit.left_msg_cnt > 0) {
            sendMsgLimit.left_msg_cnt -= 1
        }
    }

    override fun onMessageStatusChange(message: IMMessage) {
        mListPanel?.onMessageStatusChange(message)
    }

    override fun onAttachmentProgressChange(progress: AttachmentProgress) {
        mListPanel?.onAttachmentProgress(progress)
    }

    /**
     * Tapping your own avatar opens the profile page; tapping anyone else's opens the in-group
     * profile dialog.
     */
    override fun onClickAvatar(h: BaseChatMessage?) {
        h ?: return
        EventReporter.report(mView.activity, -1031, 14)
        if (h.uid == AppConfig.getUid()) {
            Navigator.toUserProfile(h.uid)
        } else {
            showUserProfileDialog(h)
        }
    }

    /**
     * Runs only inside a BaseActivity. It loads the member's profile for this group and renders
     * the dialog. The dialog's actions insert an @ mention, open the gift dialog for that member,
     * or change that member's mute state.
     */
    private fun showUserProfileDialog(c: BaseChatMessage) {
        val activity = mView.activity
        if (activity !is BaseActivity) {
            return
        }
        GroupChatRequest(activity).load(c.uid, mGroupId, object : ResponseCallback<UserProfileBean>() {

            override fun onSuccess(data: UserProfileBean?) {
                data ?: return

                mUserProfileDialog.render(
                    data, activity, true,
                    object : UserProfileDialog.ProfileActionListener {
                        override fun onAtClick() {
                            mInputPanel?.onAvatarClick(c)
                        }

                        override fun onGiftClick() {
                            mGiftSendDialog.show(
                                "GROUP_CHAT",
                                c.uid,
                                c.avatar as String,
                                c.nickName as String,
                                c.sex,
                                mGroupId
                            )
                        }

                        // muteCallback is called only after the server accepts the change, so the
                        // dialog shows the new mute state only on success. A failure leaves it
                        // unchanged and shows the server message or a fallback text.
                        override fun onMuteClick(
                            uid: Long,
                            mute: Boolean,
                            muteCallback: (Boolean) -> Unit
                        ) {
                            val body = PostGroupBody()
                            body.member_uid = uid
                            body.group_id = mGroupId
                            body.mute = mute
                            mGroupChatModel.setMemberMute(
                                body, object : ResponseCallback<String>() {
                                    override fun onSuccess(data: String?) {
                                        mView.showToast(if (mute) R.string.mute_success else R.string.mute_cancel_success)
                                        muteCallback(mute)
                                    }

                                    override fun onError(error: ApiError?) {
                                        super.onError(error)
                                        mView.showToast(error?.message ?: "操作失败，请重试")
                                    }
                                }
                            )
                        }

                    }
                )
            }

            override fun onError(error: ApiError?) {
                super.onError(error)
                mView.showToast(
                    error?.message ?: MainApplication.getInstance()
                        .getString(R.string.server_error)
                )
            }
        })
    }

    override fun onAtUser(h: BaseChatMessage?) {}

    /**
     * Resends the IM message, then passes it through sendMessage with resend set and no list
     * refresh. No new list item is added and the remaining-message count is not lowered again.
     */
    override fun onClickMsgResend(h: BaseChatMessage?) {
        if (h is ChatRoomMessage2) {
            MessageHelper.resend(h.message, true)
            sendMessage(h.message, false, true)
        }
    }

    override fun onRecentContactChange(recentSessions: List<RecentContact?>?) {}

    override fun onRecentContactDeleted(recentContact: RecentContact?) {}

    /**
     * Entry point for received messages and for local echoes. The filters run in this order: IM
     * notifications are dropped; then command attachments whose visible_uids list leaves out the
     * current user; then hidden commands, which go to the view instead of the list. After that,
     * handleCustomMessage may consume the item; anything left is appended.
     */
    override fun onReceiveMessage(c: ChatItem?) {
        c ?: return
        if (c.messageType == MsgTypeEnum.notification.value) return
        val msg = CommandAttachmentUtil.getCommandAttachment(c)
        val attachment = CommandAttachmentUtil.getCommand(msg)
        if (attachment is ChatRoomBaseAttachment && !attachment.visible_uids.isNullOrEmpty() && !attachment.visible_uids.contains(
                AppConfig.getUid()
            )
        ) {
            // 过滤不是发给我的可见信息
            return
        }
        if (MessageFilter.isHiddenCommand(mView.activity, msg)) {
            mView.onReceiveFilterMsg(c)
            return
        }
        if (handleCustomMessage(c, attachment)) return
        // Messages from the current user, such as local echoes, are marked outgoing and force the
        // list to the bottom; other messages are appended without forcing a scroll.
        val needAtBottom = if (c.uid == AppConfig.getUid()) {
            (c as ChatRoomMessage2).direct = MsgDirectionEnum.Out.value
            true
        } else {
            false
        }
        mListPanel?.appendItem(c, needAtBottom)
    }

    /**
     * Fetches the packet's current state first and updates its list item. An openable packet shows
     * the open dialog, whose confirmation calls openRedPackage; any other state opens the packet's
     * detail link.
     */
    override fun onOpenRedPackage(h: BaseChatMessage?) {
        if (h !is ChatRoomMessage2) {
            return
        }
        val attachment = h.attachment
        if (attachment is CommandAttachment
        ) {
            val bean = attachment.data
            if (bean is ChatRoomRedPackageAttachment) {
                mView.activity?.let { activity ->
                    mRedPackageModel.fetchRedPackageStatus(
                        activity, 0, bean.groupId, bean.redPackageId,
                        object : ResponseCallback<RedPackageBean?>() {
                            override fun onSuccess(data: RedPackageBean?) {
                                updateRedPackageStatus(data, h)
                                data?.let {
                                    if (it.canOpen()) {
                                        RedPacketOpenDialog(activity).show(it) {
                                            openRedPackage(h, mGroupId, data.red_packet_id)
                                        }
                                    } else {
                                        DeepLinkHandler.handleUri(data.detail_url, null)
                                    }
                                }
                            }

                            override fun onError(error: ApiError?) {
                                super.onError(error)
                                mView.showToast(
                                    error?.message ?: activity.getString(R.string.receive_failed)
                                )
                            }
                        }
                    )
                }
            }
        }
    }

    override fun onReceiveReceipt(items: MutableList<MessageReceipt>?) {
        mListPanel?.onMessageReceipts(items)
    }

    override fun onRevokeMessages(msg: IMMessage) {
        mListPanel?.onRevokeMessage(msg)
    }

    override fun scrollMessages(scroll: Boolean) {
        mListPanel?.scrollToBottom(scroll)
    }

    /**
     * 点击消息打开送礼弹窗
     */
    override fun onShowSendGiftDialog(h: BaseChatMessage?) {
        if (h !is ChatRoomMessage2) {
            return
        }
        // A gift sent to the current user opens the gift dialog for the message's sender; any
        // other gift opens it for the gift's recipient. A birthday card from someone else opens it
        // for the card's sender; your own card does nothing.
        val command = CommandAttachmentUtil.getCommand(h) ?: return
        if (command is GiftChatRoomAttachment) {
            val sendUser = command.target_user ?: return
            mView.activity?.let {
                if (sendUser.uid == AppConfig.getUid()) { // 礼物发给我
                    EventReporter.report(it, -1062, 14)
                    mGiftSendDialog.show(
                        "GROUP_CHAT",
                        h.uid,
                        h.avatar,
                        h.nickName,
                        h.sex,
                        mGroupId
                    )
                } else {
                    EventReporter.report(it, if (h.uid == AppConfig.getUid()) -1061L else -1063L, 14)
                    mGiftSendDialog.show(
                        "GROUP_CHAT",
                        sendUser.uid,
                        sendUser.avatar,
                        sendUser.nick_name,
                        sendUser.sex,
                        mGroupId
                    )
                }
            }
        } else if (command is BirthdayCardAttachment) {
            if (h.uid != AppConfig.getUid()) {
                mView.activity?.let { EventReporter.report(it, -1313, 14) }
                mGiftSendDialog.show("GROUP_CHAT", h.uid, h.avatar, h.nickName, h.sex, mGroupId)
            }
        }

    }

    override fun loadMessageFromServer() {}

    /**
     * Called for OK results. The request codes match the calls in onClickAction: 100 comes from
     * pickImage, and 200 from openCamera, whose photo path is read back from preferences under
     * take_photo.
     */
    fun onActivityResultOK(requestCode: Int, data: Intent?) {
        when (requestCode) {
            100 -> { //选取相片回复
                data?.let {
                    val stringList = PhotoPicker.obtainResult(it)
                    PhotoUtils.compressImages(mView.activity, stringList,
                        object : ImageCallback<File> {
                            override fun onSuccess(data: File) {
                                sendImageMessage(data)

                            }

                            // Compression failures are ignored: no image is sent and nothing is
                            // shown.
                            override fun onError() {}
                        })
                }
            }
            200 -> { //拍照
                val path = PreferenceUtils.getString("take_photo")
                path?.let {
                    mView.activity?.let { activity ->
                        PhotoUtils.compressImage(activity, File(it), object : ImageCallback<File> {
                            override fun onSuccess(data: File) {
                                sendImageMessage(data)
                            }

                            override fun onError() {
                            }
                        })
                    }
                }

            }
            102 -> { //礼物选择用户
                data?.let {
                    val memberBean =
                        it.getParcelableExtra<GroupMemberSelectListBean?>("group_data_bean")
                    // The chosen member is applied only while the gift dialog is still open.
                    if (memberBean != null && mGiftSendDialog.isShowing) {
                        mGiftSendDialog.setSelectedMember(memberBean)
                    }
                }
            }
        }
    }

    /**
     * Builds the sender profile attached to every outgoing message. Avatar and wealth icon lose
     * the image host prefix; any exception there gives an empty string. The voice-room fields keep
     * their defaults unless VoiceRoomState reports the user in a room. A null in the room info
     * throws inside the try and is only logged, which leaves whatever was assigned before it.
     */
    private fun createIMExtension(): UserExtInfo {
        var avatar: String? = AppConfig.getHdAvatarUrl()
        val imgPrefix = UrlHelper.imagePrefix()
        try {
            if (!StrUtil.isEmpty(avatar)) {
                avatar = avatar?.replace(imgPrefix, "")
            }
        } catch (e: Exception) {
            avatar = ""
        }
        var wealthPic = AppConfig.getWealIcon()
        try {
            if (!StrUtil.isEmpty(wealthPic)) {
                wealthPic = wealthPic.replace(imgPrefix, "")
            }
        } catch (e: Exception) {
            wealthPic = ""
        }
        var roomId = 0L
        // 0：不在语音房，1：在语音房内，2：在麦上或为房主
        var roomStatus = 0
        var userName: String? = ""
        try {
            if (VoiceRoomState.get().isInRoom) {
                roomId = VoiceRoomState.get().roomInfo!!.voice_room!!.voice_room_id
                userName = VoiceRoomState.get().roomInfo!!.room_owner!!.nick_name
                roomStatus = 1
            }
            if (VoiceRoomState.get().isOnMic || VoiceRoomState.get().isHost) {
                roomStatus = 2
            }
        } catch (e: Exception) {
            LogUtil.error(e.message)
        }
        // The group's title tag is copied field by field into the IM tag type; it is null when the
        // group info or its tag is missing.
        val title = mGroupInfo?.title_tag?.let {
            TagBean().apply {
                border_color = it.border_color
                desc = it.desc
                ext = it.ext
                start_bg_color = it.start_bg_color
                end_bg_color = it.end_bg_color
                font_color = it.font_color
                image_url = it.image_url
            }
        }
        return UserExtInfo(
            AppConfig.getUid(),
            AppConfig.getNickName(),
            AppConfig.getAvatarUrl(),
            AppConfig.getImAccid(),
            AppConfig.getUserLabel(),
            AppConfig.getSex(),
            AppConfig.getWealthLevel(),
            avatar,
            wealthPic,
            roomId,
            roomStatus,
            userName,
            mGroupInfo?.name ?: "",
            mGroupId,
            mGroupInfo?.member_title.orEmpty(),
            title
        )
    }

    /**
     * An existing remote extension map is kept and only its info entry is replaced with the
     * current profile JSON; then the message is sent with the push title fields. With refresh, the
     * message is appended at the bottom and counted against the send quota. Callers that echo
     * through onReceiveMessage pass false so the message does not get a second list item.
     */
    private fun sendMessage(message: IMMessage, refresh: Boolean = true, resend: Boolean = false) {
        var ext = message.remoteExtension
        if (ext == null) {
            ext = mutableMapOf()
        }
        ext["info"] = createIMExtension().toJson()
        message.remoteExtension = ext
        MessageHelper.send(
            message,
            AppConfig.getNickName(),
            mGroupInfo?.cover,
            mGroupInfo?.name,
            AppConfig.getPushExtra(),
            resend
        )
        if (refresh) {
            mListPanel?.appendMessages(ChatRoomMessage2(message), true)
            onMessageSend()
        }
    }

    /**
     * No checkEnableSend here; the photo and image actions run it before opening the camera or the
     * picker.
     */
    fun sendImageMessage(data: File?) {
        data ?: return
        val message = MessageHelper.createImageMessage(
            mGroupImId,
            data,
            mChatContainer.sessionType
        )
        sendMessage(message)
    }

    /**
     * 发送音频消息
     */
    override fun sendAudioMessage(file: File?, duration: Long) {
        if (!checkEnableSend(null)) {
            return
        }
        val message = MessageHelper.createAudioMessage(
            mGroupImId, file, duration,
            mChatContainer.sessionType
        )
        sendMessage(message)
    }

    /**
     * @用户
     */
    override fun sendTextAtMessage(
        text: String?,
        content: String?,
        mentionList: MutableList<String>?,
        atList: MutableList<Long>?
    ) {
        // The length check uses the typed text, while the message body carries content. The @ data
        // is stored under atInfo in the extension map passed to the message builder.
        if (!checkEnableSend(text)) {
            return
        }
        val info = AtInfo(atList, mentionList)
        val ext = mutableMapOf<String, Any?>()
        ext["atInfo"] = info.toJson()
        val message = MessageHelper.createTextMessage(
            mGroupImId,
            content,
            ext,
            mChatContainer.sessionType
        )
        sendMessage(message)
    }

    override fun sendTextMessage(text: String?, showEmoji: Boolean) {
        if (!checkEnableSend(text)) {
            return
        }
        val message = MessageHelper.createTextMessage(mGroupImId, text, mChatContainer.sessionType)
        sendMessage(message)
    }

    /**
     * 发送前检测禁言状态
     */
    private fun checkEnableSend(text: String?): Boolean {
        // Returns true, allowing the send, when there is no activity, and skips the input checks
        // when the group info or its input block is missing. The checks run in order: max length
        // when positive (limit 50 with 60 characters fails; null text counts as 0), then muting
        // for members, then a disable_end_time still in the future in epoch milliseconds, then the
        // send quota and the frequency checker. The first three show a toast before returning
        // false.
        val activity = mView.activity ?: return true
        mGroupInfo?.input?.run {
            if (max_word_length > 0 && text?.length ?: 0 > max_word_length) {
                mView.showToast(activity.getString(R.string.chat_input_max_length, max_word_length))
                return false
            }
            if (isMute || isMuteAll) { // 禁言
                if (mGroupInfo == null || mGroupInfo!!.isMember()) {
                    mView.showToast(activity.getString(R.string.is_mute_enable_send_msg))
                    return false
                }
            }
            if ((disable_end_time ?: 0L) > System.currentTimeMillis()) {
                mView.showToast(operate_toast ?: activity.getString(R.string.enable_send_msg))
                return false
            }
        }
        // 检查发言资质
        if (mGroupInfo?.send_msg_limit?.let { SendMsgLimitHelper.checkLimit(activity, it) } == true) {
            return false
        }
        // 检查发言频率
        if (mGroupInfo?.send_msg_frequency?.let {
                SendFrequencyChecker.get().checkFrequency(activity, it)
            } == true) {
            return false
        }
        return true
    }

    override fun onShowMoreAction() {}

    /**
     * Every action is ignored while offline; unknown types are passed to the view.
     */
    override fun onClickAction(type: String?, h: BaseChatMessage?, view: View?) {
        if (!NetworkUtils.isConnected(mView.activity)) {
            return
        }
        when (type) {
            "action_gift" -> {
                mView.activity?.let {
                    EventReporter.report(it, -1034, 14)
                    mGiftSendDialog.show("GROUP_CHAT", mGroupId)
                }
            }
            "action_send_red_packet" -> {
                val activity = mView.activity ?: return
                // The dialog is kept in a field so sendRecPackage can close it after a successful
                // send.
                mRedPacketSendDialog = RedPacketSendDialog(activity).also {
                    it.show(getGiftRedPackPrice()) { type, price, num, title -> sendRecPackage(title, price, num, type) }
                }
            }
            "action_emoji" -> {
                mView.activity?.let { EventReporter.report(it, -1033, 14) }
            }
            "action_photo" -> {
                if (!checkEnableSend(null)) return
                val activity = mView.activity ?: return
                PermissionUtil.requestPermissions(
                    activity,
                    object : PermissionCallback() {
                        override fun onResult(allow: Boolean) {
                            super.onResult(allow)
                            if (!allow) return
                            PhotoUtils.openCamera(activity, 200)
                        }
                    },
                    Manifest.permission.CAMERA
                )
            }
            "action_image" -> {
                if (!checkEnableSend(null)) return
                mView.activity?.let {
                    EventReporter.report(it, -1036, 14)
                    PhotoUtils.pickImage(it, 1, 100)
                }
            }
            "action_group_mute_all" -> { // 开关群全员禁言
                // When mute_all is 1, muteAll is called with mute true, but only after the user
                // confirms. Any other value calls muteAll directly with mute false. muteAll then
                // stores 2 after muting and 1 after unmuting.
                if (mGroupInfo?.mute_all == 1) {
                    mView.activity?.let { activity ->
                        val dialog = ConfirmDialog(activity)
                        dialog.setMessage("全员禁言后除家族长、副族长外其他家族成员无法发送消息，确认开启全员禁言？")
                        dialog.setCancelable(true)
                        dialog.setConfirmText("开启禁言")
                        dialog.setClickListener(object : DialogClickListener {
                            override fun onClick() {
                                muteAll(mGroupId, mGroupInfo?.mute_all == 1)
                            }

                        })
                        dialog.show()
                    }
                } else {
                    muteAll(mGroupId, mGroupInfo?.mute_all == 1)
                }
            }
            "action_group_mute_all_tip" -> {
                mView.showToast(
                    mGroupInfo?.input?.operate_toast
                        ?: MainApplication.getInstance().getString(R.string.is_mute)
                )
            }
            "action_group_wealth" -> {
                val activity = mView.activity ?: return
                EventReporter.report(activity, -1040, 14)
                mGroupChatModel.getGroupWallet(
                    mGroupId,
                    object : ResponseCallback<GroupWalletBean?>() {
                        override fun onSuccess(data: GroupWalletBean?) {
                            // A null wallet is routed to onError, which shows the generic server
                            // error.
                            data ?: return onError(null)
                            mGoldenDialog.show(data, object : GoldenDialog.Callback {
                                override fun onDonateClick() {
                                    Navigator.toGroupWallet(mGroupId)
                                }

                                // The donate dialog hands back the chosen amount; that dialog is
                                // closed only after the server confirms the donation.
                                override fun onDonate(amount: String) {
                                    mGoldenDonateDialog.show(amount) {
                                        mGroupChatModel.donate(
                                            mGroupId,
                                            it,
                                            object : ResponseCallback<String>() {
                                                override fun onSuccess(data: String?) {
                                                    mView.showToast(R.string.donate_success)
                                                    mGoldenDonateDialog.dismiss()
                                                }

                                                override fun onError(error: ApiError?) {
                                                    super.onError(error)
                                                    mView.showToast(
                                                        error?.message
                                                            ?: activity.getString(R.string.donate_failed)
                                                    )
                                                }
                                            })
                                    }


                                }
                            })
                        }

                        override fun onError(error: ApiError?) {
                            super.onError(error)
                            mView.showToast(
                                error?.message ?: activity.getString(R.string.server_error)
                            )
                        }
                    })
            }
            "action_trade_goods_share" -> {
                val activity = mView.activity ?: return
                val command = CommandAttachmentUtil.getCommand(h)
                if (command is TradeGoodsShareAttachment) {
                    // A missing or non-positive trade id stops here without any message.
                    val goodsID = command.tradeId.orDefault(0L)
                    if (goodsID <= 0) {
                        return
                    }
                    mTradeModel.fetchGoods(
                        goodsID,
                        object : ResponseCallback<TradeGoodsBean>() {

                            override fun onError(error: ApiError) {
                                super.onError(error)
                                mView.showToast(
                                    error.message
                                        ?: activity.getString(R.string.server_error)
                                )
                            }

                            override fun onSuccess(goodsBean: TradeGoodsBean) {
                                TradeShareDialog(activity).share(
                                    goodsBean,
                                    TradeModel.ShareSource.GROUP_CHAT.name,
                                    mGroupId.toString()
                                )
                            }

                        }
                    )
                }
            }
            else -> {
                mView.onUnhandledAction(type)
            }
        }
    }

    /**
     * Sends group_id and mute as a JSON string. On success the local mute_all becomes 2 for muted
     * or 1 for unmuted and the input panel is updated. On failure the local state is left as it
     * was.
     */
    private fun muteAll(groupId: Long, mute: Boolean) {
        val builder = JsonObjectBuilder.create()
        builder.put("group_id", groupId)
        builder.put("mute", mute)
        mGroupChatModel.muteAll(
            builder.build().toString(),
            object : ResponseCallback<String>() {
                override fun onSuccess(data: String?) {
                    super.onSuccess(data)
                    mView.showToast("操作成功")
                    mGroupInfo?.mute_all = if (mute) 2 else 1
                    mInputPanel?.setMuteAll(mGroupInfo?.mute_all ?: 0)
                }

                override fun onError(error: ApiError?) {
                    super.onError(error)
                    mView.showToast(error?.message ?: "操作失败，请重试")
                }
            }
        )
    }

    /**
     * Stores the info, shows it and tries the one-time entry message. Every successful fetch calls
     * it, including the refreshes from onResume.
     */
    private fun setGroupInfo(msg: GroupChatInfo) {
        mGroupInfo = msg
        mView.setGroupInfo(msg)
        sendEnterMessage()
    }

    /**
     * 入局动画，公屏进场通知
     */
    private fun sendEnterMessage() {
        // Needs show_income_animation and the isFirst flag set by initData. The attachment is
        // built only when the user has a custom entry animation URL or a background; with neither,
        // nothing is sent.
        if (mGroupInfo?.show_income_animation == true && isFirst) {
            isFirst = false
            val incomeAniUrl = AppConfig.getIncomeAniUrl()
            var attachment: ChatRoomEnterAttachment? = null
            if (incomeAniUrl != null && incomeAniUrl.isNotEmpty()) {//存在服务器自定义进场动画
                attachment = ChatRoomEnterAttachment()
                attachment.income_ani_url = incomeAniUrl
            }
            val incomBG = AppConfig.getIncomeBg()
            if (incomBG != null) {
                if (attachment == null) {
                    attachment = ChatRoomEnterAttachment()
                }
                attachment.income_bg = incomBG
            }
            if (attachment != null) {
                // Sent without the list refresh, then passed to onReceiveMessage. Unless an
                // earlier filter drops it, handleCustomMessage routes it to showEnterMessage and
                // consumes it, so the sender sees the entry effect but gets no list item.
                val message =
                    MessageHelper.createCustomMessage(
                        mGroupImId,
                        attachment.getDesc(true), attachment,
                        mChatContainer.sessionType, 2
                    )
                sendMessage(message, false)//进场通知不需要刷新
                onReceiveMessage(ChatRoomMessage2(message))
            }
        }
    }

    /**
     * Acts only when the info has an input block. Muted members get the server's placeholder tip
     * on the input panel; everyone else gets an empty placeholder.
     */
    fun handleInputTip(info: GroupChatInfo) {
        info.input?.let {
            if ((it.isMute || it.isMuteAll) && info.isMember()) {
                mInputPanel?.setInputEnabled(true, it.placeholder_tip)
                mInputPanel?.setPlaceholder(it.placeholder_tip.orEmpty())
            } else {
                mInputPanel?.setInputEnabled(false, "")
                mInputPanel?.setPlaceholder("")
            }
        }
    }

    /**
     * A null body is treated as an error. For error code 1201 the view's finishForBanned is also
     * called after the toast.
     */
    fun getGroupInfo() {
        mGroupChatModel.getGroupInfo(mGroupId, object : ResponseCallback<GroupChatInfo>() {
            override fun onSuccess(data: GroupChatInfo?) {
                super.onSuccess(data)
                data ?: return onError(null)
                setGroupInfo(data)
            }

            override fun onError(apiError: ApiError?) {
                super.onError(apiError)
                mView.showToast(
                    apiError?.message
                        ?: MainApplication.getInstance().getString(R.string.server_error)
                )
                if (apiError?.code == 1201) {
                    mView.finishForBanned()
                }
            }
        })
    }

    /**
     * Marks the list item as finished when the packet can no longer be opened, and shows the
     * bean's status text; a null argument does nothing.
     */
    fun updateRedPackageStatus(bean: RedPackageBean?, c: ChatRoomMessage2?) {
        c ?: return
        bean ?: return
        mListPanel?.updateRedPacketStatus(c.messageId, !bean.canOpen(), bean.getStatusStr(true))
    }

    /**
     * Opens the packet, updates its list item from the result, then opens the detail link. This
     * happens at once when hasOpen is true, otherwise only if the message still has a red-packet
     * attachment. A null result changes nothing.
     */
    fun openRedPackage(c: ChatRoomMessage2, groupId: Long, redPackageId: Long) {
        mView.activity?.let {
            mRedPackageModel.openRedPackage(
                it, 0, groupId, redPackageId,
                object : ResponseCallback<RedPackageBean?>() {
                    override fun onSuccess(data: RedPackageBean?) {
                        updateRedPackageStatus(data, c)
                        data?.let {
                            if (it.hasOpen()) {
                                DeepLinkHandler.handleUri(data.detail_url, null)
                                return
                            }
                            val attachment = c.attachment
                            if (attachment is CommandAttachment) {
                                val bean = attachment.data
                                if (bean is ChatRoomRedPackageAttachment) {
                                    DeepLinkHandler.handleUri(data.detail_url, null)
                                }
                            }
                        }
                    }

                    override fun onError(error: ApiError?) {
                        super.onError(error)
                        mView.showToast(error?.message ?: it.getString(R.string.receive_failed))
                    }
                })
        }

    }

    /**
     * Applies only to title changes for the current user in this group. The new title and tag are
     * stored on the group info, so later messages carry them through createIMExtension.
     */
    fun setMemberTitle(l: GroupMemberTitleEvent?) {
        l ?: return
        if (l.attachment.group_id != mGroupId || l.attachment.uid != AppConfig.getUid()) {
            return
        }
        mGroupInfo?.apply {
            member_title = l.attachment.title
            l.attachment.title_tag?.let {
                title_tag = MakeFriendsTagBean(
                    desc = it.desc,
                    font_color = it.font_color,
                    border_color = it.border_color,
                    ext = it.ext,
                    image_url = it.image_url,
                    start_bg_color = it.start_bg_color,
                    end_bg_color = it.end_bg_color
                )
            }
        }
    }

    /**
     * Pass a message to queue it, or null to go on with the queue. The head is polled at once.
     * Items that are not entry attachments, or have no background, are skipped by recursing with
     * null, so the call ends when one animation is shown or the queue is empty. A queue of [A
     * without background, B with one] shows B and leaves the queue empty.
     */
    fun handleIncomeBG(c: ChatRoomMessage2?) {
        c?.let {
            enterMessages.offer(c)
        }
        if (enterMessages.isEmpty()) return
        val newInCome = enterMessages.poll()
        newInCome ?: return handleIncomeBG(null)
        val commandAttachment = CommandAttachmentUtil.getCommand(newInCome)
        if (commandAttachment is ChatRoomEnterAttachment) {
            if (commandAttachment.income_bg == null) {
                return handleIncomeBG(null)
            }
            mView.showEnterAnimation(newInCome, commandAttachment)
        } else {
            handleIncomeBG(null)
        }
    }

    /**
     * The URL is saved first so it survives the early returns. Inside a voice room nothing plays
     * and the view is told the stream is muted. A player that is already playing is left alone.
     * Otherwise a non-null URL replaces any stopped player with a new low-latency one. The mute
     * flag carries over unless switched is true, which unmutes. A null URL changes nothing.
     */
    fun startVoiceRoomPlayer(rtmpUrl: String?, switched: Boolean = false) {
        mVoiceRoomRtmpUrl = rtmpUrl
        if (VoiceRoomState.get().isInRoom) {
            mIsMute = true
            mView.setVoiceRoomState(true)
            return
        }
        if (mLivePlayer != null && mLivePlayer!!.isPlaying) {
            return
        } else if (rtmpUrl != null) {
            if (mLivePlayer != null) {
                stopVoiceRoomPlayer()
            }
            val options = LivePlayerOptions()
            options.awareSize = false
            options.muteBackground = false
            options.latencyMode = LatencyMode.LOW_LATENCY
            if (switched) {
                mIsMute = false
            }
            options.playerMute = mIsMute
            mLivePlayer = LivePlayerFactory.create(
                MainApplication.getInstance(),
                rtmpUrl,
                options
            )
            LogUtil.debug("mLivePlayer", mIsMute.toString())
            mLivePlayer?.start()
            mView.setVoiceRoomState(mIsMute)
        }
    }

    /**
     * Clearing the field makes the next startVoiceRoomPlayer build a fresh player.
     */
    private fun stopVoiceRoomPlayer() {
        mLivePlayer?.stop()
        mLivePlayer = null
    }

    /**
     * Only events for this group with a positive id count. No room clears the saved URL, stops
     * playback and hides the voice-room views. A room with a pull URL stops the current player and
     * shows the room info. A room without a pull URL changes nothing.
     */
    fun voiceRoomInfoUpdate(j: VoiceRoomInfoEvent?) {
        j ?: return
        if (j.groupId > 0 && j.groupId == mGroupId) {
            if (j.roomInfo == null) {
                mVoiceRoomRtmpUrl = null
                stopVoiceRoomPlayer()
                mView.setVoiceRoomVisible(false, false)
            } else if (j.roomInfo!!.rtmp_pull_url != null) {
                stopVoiceRoomPlayer()
                mView.showVoiceRoomInfo(j.roomInfo!!)
                mView.setVoiceRoomVisible(false, true)
            }
        }
    }

    /**
     * Zero when the group info or the price is missing.
     */
    fun getGiftRedPackPrice() = mGroupInfo?.gift_red_pack_price.orDefault(0)

    /**
     * Handles gift broadcasts that arrive as system notifications rather than group messages;
     * gifts for other groups are ignored. Animations play as for in-chat gifts. A local custom
     * message is built from the sender's profile and given to the view; it is not sent through
     * sendMessage.
     */
    fun handleSystemNotificationEvent(event: SystemNotificationEvent) {
        val attachment = event.attachment ?: return
        val data = attachment.data ?: return
        if (data is GiftChatRoomAttachment) {
            val gift = data.gift ?: return
            if (mGroupId != data.group_id) {
                return
            }
            gift.gift_ani?.forEach {
                // svga动画
                if (it.isSVGA() && !it.ani_url.isNullOrEmpty()) {
                    mSVGAHelper.show(SVGADialogBean(it.ani_url))
                }
            }
            //拼接展示公屏消息
            val userExt = UserExtInfo()
            data.send_user?.run {
                userExt.uid = uid
                userExt.avatar = avatar
                userExt.nickName = nick_name
                userExt.imId = im_account?.accid.orEmpty()
                userExt.gender = sex
            }
            val map = hashMapOf<String, Any?>()
            map["info"] = userExt.toMap()
            val resultMessage = MessageHelper.createCustomMessage(
                mGroupImId,
                data.getDesc(true),
                data, map, mChatContainer.sessionType, 3
            )
            mView.onGiftMessage(ChatRoomMessage2(resultMessage), data)
        }
    }

    /**
     * Inside a voice room the tip is shown, but the flag still toggles if a player exists. Without
     * a player the flag is returned unchanged.
     */
    fun switchVoiceRoomMuteStatus(): Boolean {
        if (VoiceRoomState.get().isInRoom) {
            mView.showToast(MainApplication.getInstance().getString(R.string.already_in_voice_room_tips))
        }
        mLivePlayer?.let {
            mIsMute = !mIsMute
            it.setMute(mIsMute)
        }
        return mIsMute
    }

    fun groupCheckIn() {
        mGroupChatModel.checkIn(mGroupId, object : ResponseCallback<GroupReputationAdd?>() {
            override fun onError(error: ApiError?) {
                super.onError(error)
                mView.showToast(
                    error?.message ?: MainApplication.getInstance().getString(R.string.server_error)
                )
            }

            override fun onSuccess(data: GroupReputationAdd?) {
                mView.showReputation(data?.reputation)
            }

        })
    }

    /**
     * Restarts or keeps the stream and marks this team session as the open chat for the IM SDK. It
     * refetches the group info while the recorded quota is above zero, so the server's value
     * replaces the local count lowered by onMessageSend.
     */
    fun onResume() {
        startVoiceRoomPlayer(mVoiceRoomRtmpUrl)
        mLivePlayer?.resume(true)
        NIMClient.getService(MsgService::class.java)
            .setChattingAccount(mChatContainer.account, mChatContainer.sessionType)
        MessageHelper.refresh()
        val countOff = mGroupInfo?.send_msg_limit?.left_msg_cnt.orDefault(0)
        if (countOff > 0) {
            getGroupInfo()
        }
    }

    /**
     * Clears the open-chat marker set in onResume.
     */
    fun onPause() {
        NIMClient.getService(MsgService::class.java)
            .setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None)
    }

    override fun closeUI() {
        mView.activity?.finish()
    }

    fun onStop() {
        mLivePlayer?.pause(true)
    }

    /**
     * Undoes the listener and the ChatRoomManager registration made in initData, and stops the
     * stream.
     */
    fun onDestroy() {
        VoiceRoomState.get().removeListener(mInVoiceRoomListener)
        stopVoiceRoomPlayer()
        ChatRoomManager.leave(mView.activity, this)
    }

    override fun update(o: Observable?, arg: Any?) {
    }

    /**
     * Changes only the numeric id; the IM id and the lazily built message provider keep the values
     * read in init.
     */
    fun setMGroupId(groupId: Long) {
        mGroupId = groupId
    }

    fun getMGroupId() = mGroupId

    /**
     * Ignored for other groups; stores the new pending application count and shows it.
     */
    fun setApplyData(applyAttachment: ChatApplyAttachment?) {
        applyAttachment ?: return
        if (applyAttachment.group_id != mGroupId) {
            return
        }
        mGroupInfo?.run {
            apply_number = applyAttachment.apply_number
            mView.showApplyNumber(apply_number)
        }
    }

    /**
     * Ignored for other groups. Owners and managers take the new mute_all value; when the new
     * input is muted they return before it is stored, so their input block and tips stay as they
     * were. Everyone else gets the new input and refreshed tips.
     */
    fun setChatInput(c: ChatInputAttachment?) {
        c ?: return
        if (c.group_id != mGroupId) {
            return
        }
        mGroupInfo?.run {
            if (isOwner() || isManager()) {
                mute_all = c.mute_all
                mInputPanel?.setMuteAll(mute_all)
                if (c.input.isMute || c.input.isMuteAll) {
                    return
                }
            }
            input = c.input
            handleInputTip(this)
        }
    }
}
