package app.relation

import android.content.Context
import app.core.base.net.lifecycle.LifecycleRequestHelper
import app.core.common.net.callback.ResponseCallback
import app.core.common.net.client.ApiClient
import app.core.common.net.client.ResponseType
import app.core.main.api.ApiPaths
import app.core.main.api.ApiRequest
import cn.lannenia.maybe.bean.LikeStatusBean
import cn.lannenia.maybe.bean.UnlockDataBean
import cn.lannenia.maybe.bean.VideoInviteEntranceBean
import cn.lannenia.maybe.bean.VideoInviteUserBean

/**
 * Requests about the current user's relations: the meeting invites other users sent and the
 * invite entrance of the message tab. Requests follow the lifecycle of owner.
 */
object RelationService {

    /** The users who invited the current user to a video or voice meeting. */
    @JvmStatic
    fun loadVideoInvites(context: Context, owner: Any?, callback: ResponseCallback<List<VideoInviteUserBean>>) {
        LifecycleRequestHelper.execute(owner, ApiClient.getInstance().get(ApiPaths.VIDEO_INVITE_LIST,
            ApiRequest.RequestParamsBuilder().build(context),
            ResponseType<List<VideoInviteUserBean>>(List::class.java, VideoInviteUserBean::class.java)), callback)
    }

    /** The invite entrance: its title and the inviters' avatars. */
    @JvmStatic
    fun loadVideoInviteEntrance(context: Context, owner: Any?, callback: ResponseCallback<VideoInviteEntranceBean>) {
        LifecycleRequestHelper.execute(owner, ApiClient.getInstance().get(ApiPaths.VIDEO_INVITE_ENTRANCE,
            ApiRequest.RequestParamsBuilder().build(context),
            ResponseType(VideoInviteEntranceBean::class.java)), callback)
    }

    // ---- profile actions ----
    const val PICK_UP = "/api/relation/pick_up"
    const val LIKE_STATUS = "/api/relation/like"

    /** Picks the user up (opens chatting with them); source names the screen. */
    @JvmStatic
    fun requestPickUp(context: Context, uid: Long, source: String, owner: Any?, callback: ResponseCallback<UnlockDataBean>) {
        LifecycleRequestHelper.execute(owner, ApiClient.getInstance().post(PICK_UP,
            ApiRequest.RequestParamsBuilder().put("target_uid", uid).put("source", source).build(context),
            HashMap<String, Any>(), ResponseType(UnlockDataBean::class.java)), callback)
    }

    /** Likes (status 1) or unlikes (0) the user; answers the like status now. */
    @JvmStatic
    fun updateLikeStatus(context: Context, uid: Long, status: Int, owner: Any?, callback: ResponseCallback<LikeStatusBean>) {
        LifecycleRequestHelper.execute(owner, ApiClient.getInstance().post(LIKE_STATUS,
            ApiRequest.RequestParamsBuilder().put("target_uid", uid).put("like_status", status).build(context),
            HashMap<String, Any>(), ResponseType(LikeStatusBean::class.java)), callback)
    }

    /** Same as [updateLikeStatus] (the profile card's name). */
    @JvmStatic
    fun updateLike(context: Context, uid: Long, status: Int, owner: Any?, callback: ResponseCallback<LikeStatusBean>) =
        updateLikeStatus(context, uid, status, owner, callback)
}
