/*
 * Binds each row of the audio and video call record list. Each row gets the record tip, a
 * formatted time and, when user info is present, the user's avatar, nickname colour, online
 * status, verification image and statistics event arguments carrying the uid. Next comes the
 * voice-room badge, which uses an animated variant when the user is on a seat and a static one
 * when the user is only in the room. Then the call button, which shows a video or audio icon.
 * Finally the row container and the call button are registered as child click targets, so the
 * hosting list's child-click listener handles both.
 */
package cn.lannenia.maybe.message.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import core.framework.app.message.main.bean.AVChatRecordBean
import core.framework.app.message.setOnlineStatus
import cn.lannenia.maybe.util.ToastUtils
import app.core.common.JsonObjectBuilder
import app.core.common.time.TimeFormatter
import cn.lannenia.common.image.NetImageView
import cn.lannenia.common.statistics.ETADLayout
import cn.lannenia.rose.R
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.work.view.AvatarView

/**
 * 音视频通话记录的adapter
 */
class AVChatRecordAdapter : BaseQuickAdapter<AVChatRecordBean, BaseViewHolder>(R.layout.item_avchat_record) {

    override fun convert(holder: BaseViewHolder, item: AVChatRecordBean?) {
        // A null item leaves the recycled row untouched.
        item?.let {
            val adLayout = holder.getView<ETADLayout>(R.id.ad_layout)
            val avatarView = holder.getView<AvatarView>(R.id.avatar_view)
            val nickNameTxt = holder.getView<TextView>(R.id.nick_name_txt)
            val messageTxt = holder.getView<TextView>(R.id.message_txt)
            val timeTxt = holder.getView<TextView>(R.id.time_txt)
            val chatTypeImg = holder.getView<ImageView>(R.id.chat_type_img)
            val ivRealAuth = holder.getView<NetImageView>(R.id.iv_real_auth)
            val onlineTxt = holder.getView<TextView>(R.id.tv_status)
            //语音房状态布局
            val voiceRoomStatusCs = holder.getView<ConstraintLayout>(R.id.voice_room_status_cs)
            val liveStatusTxt = holder.getView<TextView>(R.id.live_status_txt)
            val voiceRoomInImg = holder.getView<ImageView>(R.id.voice_room_in_img)
            val voiceRoomLiveLottie = holder.getView<LottieAnimationView>(R.id.voice_room_live_lottie)

            messageTxt.text = it.getRecord_tip()
            timeTxt.text = TimeFormatter.format(it.time)
            // Every view in this block is written only when user info is present.
            it.getUser_info()?.let { userInfo ->
                adLayout.setEventInfo(-10021, 5, 0)
                val jsonBuilder = JsonObjectBuilder.create()
                jsonBuilder.put("uid", userInfo.uid)
                // The uid is packed into a JSON string and passed as the third event argument.
                adLayout.setEventArgs("", "", jsonBuilder.build().toString())
                avatarView.setAvatar(userInfo.avatar, userInfo.avatar_dress)
                nickNameTxt.text = userInfo.nick_name
                // A nick_color that can't be parsed falls back to the given colour resource.
                nickNameTxt.setTextColor(ToastUtils.parseColorWithDefault(userInfo.nick_color, R.color.color_393939))
                // Only online_status 1 counts as online; any other value, including unknown ones,
                // shows offline.
                onlineTxt.setOnlineStatus(if (userInfo.online_status == 1) "ONLINE" else "OFFLINE")
                ivRealAuth.loadImage(userInfo.real_auth_pic)
            }
            //是否正在连麦中
            if (it.isOnSeat()) {
                voiceRoomInImg.visibility = View.GONE
                voiceRoomLiveLottie.visibility = View.VISIBLE
                voiceRoomStatusCs.setBackgroundResource(R.drawable.shape_ff1f73_80_r10_ff823b_40_r10)
                voiceRoomStatusCs.visibility = View.VISIBLE
                liveStatusTxt.text = it.getLiveTag()
            } else {
                //是否流在直播间中
                if (it.isInRoom()) {
                    voiceRoomInImg.visibility = View.VISIBLE
                    voiceRoomLiveLottie.visibility = View.GONE
                    voiceRoomStatusCs.setBackgroundResource(R.drawable.shape_b41eff_80_r10_ff769e_40_r10)
                    voiceRoomStatusCs.visibility = View.VISIBLE
                    liveStatusTxt.text = it.getLiveTag()
                } else {
                    voiceRoomStatusCs.visibility = View.GONE
                }
            }
            //是否显示拨打按钮
            if (it.isShowChatIcon()) {
                chatTypeImg.visibility = View.VISIBLE
                chatTypeImg.setImageResource(
                    if (it.isVideo()) R.drawable.icon_video_chat else R.drawable.icon_audio_chat
                )
            } else {
                chatTypeImg.visibility = View.GONE
            }

            // Registered on every bind; clicks reach the listener set with the adapter's
            // child-click callback, which can tell the two views apart by id.
            holder.addOnClickListener(R.id.ad_layout, R.id.chat_type_img)
        }
    }
}
