/*
 * Builds and shows a bottom-sheet dialog with another user's profile, from a UserProfileBean:
 * avatar, nickname, signature, tags, wealth and charm badges, guard avatar, and the at, gift, like
 * and mute buttons. render() is the single entry point; it records the bean and the isSelf and
 * isSameSex flags, fills the views, wires the click listeners and finally calls show(). The
 * listeners are private nested classes that hold an explicit reference to the dialog so they can
 * reach its binding, its state and its private methods. Like and mute results are written back
 * into the shared bean and redrawn by updateLikeStatus and updateMuteStatus. Button clicks that
 * hand off to the host go through ProfileActionListener.
 */
package app.chat.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import app.binding.UserProfileDialogBinding
import app.config.AppConfig
import app.deeplink.Navigator
import app.relation.RelationService
import cn.lannenia.maybe.util.ToastUtils
import cn.lannenia.base.activity.BaseActivity
import cn.lannenia.common.image.NetImageView
import cn.lannenia.maybe.bean.Charm
import cn.lannenia.maybe.bean.Guard
import cn.lannenia.maybe.bean.LikeStatusBean
import cn.lannenia.maybe.bean.MakeFriendsTagBean
import cn.lannenia.maybe.bean.UserInfo
import cn.lannenia.maybe.bean.UserProfileBean
import cn.lannenia.maybe.bean.Wealth
import cn.lannenia.maybe.view.TagTextView
import app.core.common.AppVersionHelper
import app.core.common.DensityUtil
import common.JSONObjectBuilder
import app.core.common.net.callback.ResponseCallback
import app.core.common.net.error.ApiError
import ext.router.core.params.RouteParams

class UserProfileDialog(context: Context) : BaseChatDialog(context) {

    /**
     * Built only on the first guard click that needs it (see onGuardAvatarClick), then reused for
     * later clicks on the same dialog.
     */
    private val lazyCard: ProfileCard by lazy { ProfileCard(mContext) }

    init {
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout constants, so the sheet spans the
        // full width and wraps its height; gravity 80 is Gravity.BOTTOM.
        setLayout(-1, -2)
        setGravity(80)
    }

    /**
     * Inflated when the dialog is constructed, so render() can fill the views before show()
     * attaches them in onCreate.
     */
    private val binding = UserProfileDialogBinding.inflate(layoutInflater)

    /**
     * Kept so the guard click handlers can read the profile's uid later; set at the start of
     * render().
     */
    private var userProfile: UserProfileBean? = null
    private var isSelf = false
    private var isSameSex = false

    /**
     * Dialog.show() calls onCreate the first time, so the content view is attached only when
     * render() reaches show().
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(binding.root)
        setCancelable(true)
    }

    @SuppressLint("SetTextI18n")
    fun render(
        bean: UserProfileBean,
        activity: BaseActivity,
        fromRoom: Boolean,
        listener: ProfileActionListener
    ) {
        // The tracking ids and page numbers differ between the in-room entry point and the other
        // one.
        if (fromRoom) {
            ToastUtils.trackExposure(this, -1037L, 14)
        } else {
            ToastUtils.trackExposure(this, -213L, 13)
        }

        userProfile = bean

        // For example, if the current uid is 42 and the two users like each other, trackArgs is
        // {"uid":"42","relation":"1"}; any other relation, or a null one, gives "0".
        val builder = JSONObjectBuilder.build()
        builder.put("uid", AppConfig.currentUid().toString())
        builder.put("relation", if (bean.relation?.isLikeEachOther == true) "1" else "0")
        val trackArgs = builder.create().toString()

        // Both flags must be set before showWealthAndCharm (badge dialogs for self), the
        // "distance" tag and onGuardAvatarClick read them.
        isSelf = bean.user_info?.uid == AppConfig.currentUid()
        isSameSex = bean.user_info?.sex == AppConfig.currentSex()

        // In a room the like button is relabelled to open the user's profile instead (see
        // LikeButtonListener), and it is hidden when both users have the same sex.
        if (fromRoom) {
            binding.tvAt.visibility = View.VISIBLE
            binding.tvLike.text = "资料"
            binding.tvLike.visibility = if (isSameSex) View.GONE else View.VISIBLE
        } else {
            binding.tvAt.visibility = View.GONE
            if (isSelf) {
                binding.tvLike.visibility = View.GONE
            } else {
                ToastUtils.trackExposure(this, -2132L, 13)
                binding.tvSendGift.visibility = View.VISIBLE
                ToastUtils.trackExposure(this, -2131L, 13, trackArgs)
                binding.tvLike.visibility = if (isSameSex) View.GONE else View.VISIBLE
            }

            // The label follows relation.like; with a null relation the text is left as it was.
            bean.relation?.let { rel ->
                if (rel.like) binding.tvLike.text = "已喜欢" else binding.tvLike.text = "喜欢"
            }
        }

        updateMuteStatus(bean)

        // Each action button dismisses the sheet before calling the host listener.
        binding.tvAt.setOnClickListener {
            if (fromRoom) {
                ToastUtils.trackClick(this, -10371L, 14)
            }
            dismiss()
            listener.onAtClick()
        }

        binding.tvSendGift.setOnClickListener {
            if (fromRoom) {
                ToastUtils.trackClick(this, -10373L, 14)
            } else {
                ToastUtils.trackClick(this, -2132L, 13)
            }
            dismiss()
            listener.onGiftClick()
        }

        binding.tvLike.setOnClickListener(LikeButtonListener(trackArgs, bean, this, fromRoom, listener, activity))
        binding.muteStatusLl.setOnClickListener(MuteButtonListener(bean, this, fromRoom, listener, activity))

        showWealthAndCharm(bean.wealth, bean.charm)

        // The guard views are shown only when both the avatar and the dress image URLs are
        // non-blank; otherwise both are hidden together.
        val guard = bean.guard
        if (guard != null &&
            guard.avatar_dress != null && !guard.avatar_dress.isBlank() &&
            guard.avatar != null && !guard.avatar.isBlank()) {
            showGuard(guard)
        } else {
            binding.ivGuardAvatar.visibility = View.GONE
            binding.ivGuardDress.visibility = View.GONE
        }

        val info = bean.user_info
        if (info != null) {
            binding.ivAvatar.load(info.avatar, cn.lannenia.rose.R.drawable.icon_avatar_default)
            binding.ivAvatar.setOnClickListener(AvatarClickListener(info))
            binding.tvId.text = "ID:" + (info.maybe_id ?: "")
            binding.tvNick.text = info.nick_name
            // Falls back to the given color resource when nick_color cannot be parsed.
            binding.tvNick.setTextColor(ToastUtils.parseColorOrDefault(info.nick_color, cn.lannenia.rose.R.color.color_333333))

            val signature = info.signature
            if (signature != null && !signature.isBlank()) {
                binding.tvSignature.text = signature
                binding.tvSignature.visibility = View.VISIBLE
            } else {
                binding.tvSignature.visibility = View.GONE
            }

            // Cleared first so that calling render() again on the same dialog does not add
            // duplicate tags.
            binding.llTags.removeAllViews()
            val layoutParams = LinearLayout.LayoutParams(-2, -2)
            layoutParams.setMargins(0, 0, ToastUtils.dp2px(5), 0)

            // Tags are first filtered to those with a non-blank desc, which is what makes the
            // later desc!! calls non-null; a null tag list adds no tags.
            bean.tags?.let { tags ->
                val validTags = ArrayList<MakeFriendsTagBean>()
                for (tag in tags) {
                    val desc = tag.desc
                    if (desc != null && !desc.isBlank()) {
                        validTags.add(tag)
                    }
                }

                for (tag in validTags) {
                    val tagExt = tag.ext
                    // A tag with a blank ext is drawn without an icon; known ext values add an
                    // icon, and any other ext value is skipped.
                    if (tagExt == null || tagExt.isBlank()) {
                        binding.llTags.addView(
                            TagTextView(mContext,
                                ToastUtils.parseColor(tag.font_color),
                                ToastUtils.parseColor(tag.border_color),
                                tag.desc!!
                            ),
                            layoutParams
                        )
                        binding.llTags.visibility = View.VISIBLE
                        continue
                    }

                    when (tagExt) {
                        "address" -> {
                            binding.llTags.addView(
                                TagTextView(mContext,
                                    ToastUtils.parseColor(tag.font_color),
                                    ToastUtils.parseColor(tag.border_color),
                                    tag.desc!!,
                                    cn.lannenia.rose.R.drawable.icon_tag_location
                                ),
                                layoutParams
                            )
                            binding.llTags.visibility = View.VISIBLE
                        }
                        "sex" -> {
                            // A sex value of 0 selects the girl icon; every other value selects
                            // the boy icon.
                            val iconRes = if (info.sex == 0) cn.lannenia.rose.R.drawable.icon_tag_girl else cn.lannenia.rose.R.drawable.icon_tag_boy
                            binding.llTags.addView(
                                TagTextView(mContext,
                                    ToastUtils.parseColor(tag.font_color),
                                    ToastUtils.parseColor(tag.border_color),
                                    tag.desc!!,
                                    iconRes
                                ),
                                layoutParams
                            )
                            binding.llTags.visibility = View.VISIBLE
                        }
                        "distance" -> {
                            // The distance tag is meaningless on one's own profile, so it is added
                            // only when viewing someone else.
                            if (!isSelf) {
                                binding.llTags.addView(
                                    TagTextView(mContext,
                                        ToastUtils.parseColor(tag.font_color),
                                        ToastUtils.parseColor(tag.border_color),
                                        tag.desc!!,
                                        cn.lannenia.rose.R.drawable.icon_tag_distance
                                    ),
                                    layoutParams
                                )
                                binding.llTags.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }

            val vipIcon = info.vip_icon
            if (vipIcon != null && !vipIcon.isBlank()) {
                // The VIP and real-name images are fixed at 16dp high and use adjustViewBounds so
                // their width scales from the image.
                val height = ToastUtils.dp2px(16)
                val lp = LinearLayout.LayoutParams(-2, height)
                lp.setMargins(0, 0, ToastUtils.dp2px(5), 0)
                // 16 is Gravity.CENTER_VERTICAL, which centers the icon in the tag row.
                lp.gravity = 16
                val vipImage = NetImageView(mContext)
                vipImage.load(info.vip_icon)
                vipImage.setAdjustViewBounds(true)
                binding.llTags.addView(vipImage, lp)
            }

            if (!TextUtils.isEmpty(info.real_auth_pic)) {
                val authImage = NetImageView(mContext)
                val authHeight = DensityUtil.dp2px(mContext, 16.0f)
                authImage.layoutParams = LinearLayout.LayoutParams(-2, authHeight)
                authImage.setAdjustViewBounds(true)
                authImage.load(info.real_auth_pic)
                binding.llTags.addView(authImage)
                binding.llTags.visibility = View.VISIBLE
            }
        }

        show()
    }

    private fun updateMuteStatus(bean: UserProfileBean) {
        // mute_button acts as a three-state value: 0 or less hides the control, 2 shows the
        // cancel-mute text, and any other positive value shows the mute text. MuteButtonListener
        // switches it between 1 and 2.
        if (bean.mute_button > 0) {
            binding.muteStatusLl.visibility = View.VISIBLE
            binding.muteTxt.text = if (bean.mute_button == 2)
                mContext.getString(cn.lannenia.rose.R.string.mute_cancel)
            else
                mContext.getString(cn.lannenia.rose.R.string.mute)
        } else {
            binding.muteStatusLl.visibility = View.GONE
        }
    }

    private fun showGuard(guard: Guard) {
        // Reports an exposure each time the guard views are shown.
        ToastUtils.trackExposure(this, -255L, 6)
        binding.ivGuardAvatar.visibility = View.VISIBLE
        binding.ivGuardDress.visibility = View.VISIBLE
        binding.ivGuardAvatar.load(guard.avatar, cn.lannenia.rose.R.drawable.img_loading_placeholder)
        binding.ivGuardDress.loadAnimated(guard.avatar_dress, cn.lannenia.rose.R.drawable.img_loading_placeholder)

        binding.ivGuardDress.setOnClickListener {
            // The uid is read at click time from userProfile, and falls back to 0 when the profile
            // or its user_info is missing.
            val uid = userProfile?.user_info?.uid ?: 0L
            onGuardAvatarClick(guard, uid)
        }

        binding.ivGuardAvatar.setOnClickListener {
            val uid = userProfile?.user_info?.uid ?: 0L
            onGuardAvatarClick(guard, uid)
        }
    }

    private fun showWealthAndCharm(wealth: Wealth?, charm: Charm?) {
        // Each block shows the shared wealth-and-charm container when its own badge URL is
        // non-empty, so the container appears if either badge exists.
        if (wealth != null && !TextUtils.isEmpty(wealth.badge_with_bg)) {
            wealth.title_color?.let {
                binding.tvWealthTitle.setTextColor(AppVersionHelper.parseColor(it))
            }
            wealth.name_color?.let {
                binding.tvWealthLevel.setTextColor(AppVersionHelper.parseColor(it))
            }

            binding.csWealthAndCharm.visibility = View.VISIBLE
            binding.tvWealthLevel.text = wealth.name
            // The badge load is queued with View.post, so it runs on a later turn of the main
            // thread's message loop rather than during render().
            binding.ivWealthBadge.post(WealthBadgeRunnable(wealth, this, wealth))

            // Only the profile's owner gets an explanation dialog on badge tap; a non-blank
            // invalid_desc from the server replaces the default text.
            if (isSelf) {
                binding.ivWealthBadge.setOnClickListener {
                    val dialog = ConfirmDialog(mContext)
                    val invalidDesc = wealth.invalid_desc
                    val content = if (invalidDesc == null || invalidDesc.isBlank()) {
                        "财富等级是您在平台中财富实力的直接表现，等级越高越容易获得异性用户的关注～"
                    } else {
                        invalidDesc
                    }
                    dialog.setContentText(content!!)
                    dialog.setContentVisible(true)
                    dialog.setCancelVisible(false)
                    dialog.setConfirmText("知道了")
                    dialog.showDialog()
                }
            }
        }

        // Same steps as the wealth block, applied to the charm fields and views.
        if (charm != null && !TextUtils.isEmpty(charm.badge_with_bg)) {
            charm.title_color?.let {
                binding.tvCharmTitle.setTextColor(AppVersionHelper.parseColor(it))
            }
            charm.name_color?.let {
                binding.tvCharmLevel.setTextColor(AppVersionHelper.parseColor(it))
            }

            binding.csWealthAndCharm.visibility = View.VISIBLE
            binding.tvCharmLevel.text = charm.name
            binding.ivCharmBadge.post(CharmBadgeRunnable(charm, this, charm))

            if (isSelf) {
                binding.ivCharmBadge.setOnClickListener {
                    val dialog = ConfirmDialog(mContext)
                    val invalidDesc = charm.invalid_desc
                    val content = if (invalidDesc == null || invalidDesc.isBlank()) {
                        "魅力等级是您在平台魅力的象征，等级越高表示您越受欢迎～"
                    } else {
                        invalidDesc
                    }
                    dialog.setContentText(content!!)
                    dialog.setContentVisible(true)
                    dialog.setCancelVisible(false)
                    dialog.setConfirmText("知道了")
                    dialog.showDialog()
                }
            }
        }
    }

    /**
     * A viewer who is neither the profile owner nor the same sex sees the guard card for this
     * profile; the owner and same-sex viewers are sent to the guard list for the uid instead.
     */
    private fun onGuardAvatarClick(guard: Guard, uid: Long) {
        if (!isSelf && !isSameSex) {
            val guardCard = lazyCard
            guardCard.showGuard(guard, uid)
        } else {
            Navigator.openGuardList(uid)
        }
    }

    /**
     * like_status is written first (a null status becomes 0), then like is recomputed from isLike
     * or isLikeEachOther and the button label is set from it. The bean is shared with the
     * listeners, so later clicks see the new state.
     */
    private fun updateLikeStatus(bean: LikeStatusBean) {
        userProfile?.let { profile ->
            profile.relation?.let { relation ->
                relation.like_status = bean.like_status ?: 0
                relation.like = relation.isLike || relation.isLikeEachOther
                if (relation.like) {
                    binding.tvLike.text = "已喜欢"
                } else {
                    binding.tvLike.text = "喜欢"
                }
            }
        }
    }

    /**
     * Sends 0 to RelationService.updateLike (the dislike path in LikeButtonListener sends 1). On
     * success the label is refreshed and an "unliked" toast is shown. On failure the error message
     * is shown, or the net_error string when the message is null. Nothing is sent when the uid is
     * null.
     */
    private fun toggleLike(bean: UserProfileBean, activity: BaseActivity) {
        bean.user_info?.uid?.let { uid ->
            RelationService.updateLike(context, uid, 0, activity,
                object : ResponseCallback<LikeStatusBean>() {
                    override fun onSuccess(success: LikeStatusBean) {
                        updateLikeStatus(success)
                        ToastUtils.showToast("已取消喜欢")
                    }

                    override fun onError(error: ApiError?) {
                        super.onError(error)
                        val msg = error?.message ?: mContext.getString(cn.lannenia.rose.R.string.net_error)
                        ToastUtils.showToast(msg)
                    }
                })
        }
    }

    /**
     * The unused constructor argument is kept as is; the badge URL comes from the wealth field.
     */
    private class WealthBadgeRunnable(
        private val wealth: Wealth,
        private val profileDialog: UserProfileDialog,
        w: Wealth
    ) : Runnable {
        override fun run() {
            profileDialog.binding.ivWealthBadge.load(wealth.badge_with_bg)
        }
    }

    private class CharmBadgeRunnable(
        private val charm: Charm,
        private val profileDialog: UserProfileDialog,
        c: Charm
    ) : Runnable {
        override fun run() {
            profileDialog.binding.ivCharmBadge.load(charm.badge_with_bg)
        }
    }

    /**
     * Host callbacks for the sheet's buttons. onMuteClick receives the target uid and whether a
     * mute (true) or an unmute (false) is requested, and must call done with the resulting muted
     * state so the button can be redrawn.
     */
    interface ProfileActionListener {
        fun onAtClick()
        fun onGiftClick()
        fun onMuteClick(uid: Long, isMuted: Boolean, done: (Boolean) -> Unit)
    }

    /**
     * Handles the like button. In a room it opens the user's info page; otherwise it picks the
     * request from the current relation.
     */
    private class LikeButtonListener(
        private val paramsJson: String,
        private val bean: UserProfileBean,
        private val profileDialog: UserProfileDialog,
        private val fromRoom: Boolean,
        listener: ProfileActionListener,
        private val activity: BaseActivity
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            if (fromRoom) {
                ToastUtils.trackClick(profileDialog, -10372L, 14, paramsJson)
            } else {
                ToastUtils.trackClick(profileDialog, -2131L, 13, paramsJson)
            }

            // fromRoom returns early, so the relation branches below never run for the in-room
            // sheet.
            if (fromRoom) {
                val uid = bean.user_info?.uid ?: 0L
                Navigator.openUserInfo(uid)
                return
            }

            // Dislike sends 1 and refreshes through LikeCallback. A mutual like first asks for
            // confirmation, because unliking ends the friendship. Any other state unlikes directly
            // through toggleLike. With a null relation a click only records tracking.
            bean.relation?.let { relation ->
                if (relation.isDisLike) {
                    bean.user_info?.uid?.let { uid ->
                        RelationService.updateLike(profileDialog.context, uid, 1, activity,
                            LikeCallback(bean, this))
                    }
                } else if (relation.isLikeEachOther) {
                    val dialog = ConfirmDialog(profileDialog.mContext,
                        UnlikeConfirmListener(bean, this))
                    dialog.setTitleText("取消喜欢后你们将不再是好友关系，确认取消喜欢？")
                    dialog.setTitleColor(cn.lannenia.rose.R.color.color_333333)
                    dialog.setTitleSize(16)
                    dialog.setTitleBold(false)
                    // The buttons are swapped: cancel carries the unlike action and confirm means
                    // think again, which is why UnlikeConfirmListener acts on false.
                    dialog.setCancelText("取消喜欢")
                    dialog.setConfirmText(profileDialog.mContext.getString(cn.lannenia.rose.R.string.think_again))
                    dialog.showDialog()
                } else {
                    profileDialog.toggleLike(bean, activity)
                }
            }
        }

        /**
         * Refreshes the label on success only; failures use the ResponseCallback default handling.
         */
        private class LikeCallback(
            bean: UserProfileBean,
            private val likeListener: LikeButtonListener
        ) : ResponseCallback<LikeStatusBean>() {

            override fun onSuccess(success: LikeStatusBean) {
                likeListener.profileDialog.updateLikeStatus(success)
            }
        }

        private class UnlikeConfirmListener(
            private val bean: UserProfileBean,
            private val likeListener: LikeButtonListener
        ) : ConfirmCallback {

            /**
             * Only the cancel button ("取消喜欢", false) unlikes; the confirm button is "think again".
             */
            override fun onResult(flag: Boolean) {
                if (!flag) {
                    likeListener.profileDialog.toggleLike(bean, likeListener.activity)
                }
            }

            override fun onData(data: Any?) {
            }

            override fun onError(any: DialogErrorInfo) {
            }
        }
    }

    /**
     * With mute_button 1 the user must confirm first and the host is asked to mute; with 2 the
     * host is asked to unmute straight away. Other values do nothing. For example, if the host
     * reports isMuted=true, mute_button becomes 2 and the label changes to the cancel-mute text.
     */
    private class MuteButtonListener(
        private val bean: UserProfileBean,
        private val profileDialog: UserProfileDialog,
        fromRoom: Boolean,
        private val listener: ProfileActionListener,
        private val activity: BaseActivity
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            if (bean.mute_button == 1) {
                val dialog = ConfirmDialog(profileDialog.mContext)
                dialog.setTitleText("确定将TA禁言？")
                dialog.setContentText("禁言后TA将无法在家族内发消息")
                dialog.setContentVisible(true)
                dialog.setCancelText("取消")
                dialog.setConfirmText("确认")
                dialog.setOnButtonClickListener(object : DialogClickListener {
                    override fun onConfirm() {
                        val uid = bean.user_info?.uid ?: 0L
                        // bean.mute_button == 1 is true on this path, so a mute is requested.
                        listener.onMuteClick(uid, bean.mute_button == 1) { isMuted ->
                            bean.mute_button = if (isMuted) 2 else 1
                            profileDialog.updateMuteStatus(bean)
                        }
                    }
                })
                dialog.showDialog()
            } else if (bean.mute_button == 2) {
                val uid = bean.user_info?.uid ?: 0L
                // bean.mute_button is 2 here, so the second argument is false and an unmute is
                // requested.
                listener.onMuteClick(uid, bean.mute_button == 1) { isMuted ->
                    bean.mute_button = if (isMuted) 2 else 1
                    profileDialog.updateMuteStatus(bean)
                }
            }
        }
    }

    /**
     * Opens the profile route for the tapped user's uid; the sheet stays open.
     */
    private class AvatarClickListener(private val info: UserInfo) : View.OnClickListener {

        override fun onClick(view: View) {
            Navigator.navigate("/me/info", RouteParams.ofUid(info.uid))
        }
    }
}
