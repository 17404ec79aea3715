/*
 * Wraps three red packet endpoints. Fetching a packet's status and opening it are GETs, with the
 * packet id formatted into the path. Sending a packet is a POST with a JSON body. Each request is
 * tagged with the chat room or group it belongs to, plus a matching red_packet_source, and is then
 * passed to the inherited lifecycle-bound request helper. The Context argument is used only to
 * build the common request params.
 */
package app.redpacket.model

import android.content.Context
import app.core.base.net.lifecycle.LifecycleRequestHelper
import common.JSONObjectBuilder
import app.core.common.net.client.ApiClient
import app.core.common.net.client.ResponseType
import app.core.common.net.callback.ResponseCallback
import app.config.AppConfig
import app.core.main.api.ApiPaths as APIConfigure
import app.core.main.api.ApiRequest
import cn.lannenia.maybe.bean.RedPackageBean
import com.trello.rxlifecycle3.LifecycleProvider

/**
 * 红包接口模型
 *
 */
class RedPackageModel(lifecycleProvider: LifecycleProvider<*>) : LifecycleRequestHelper(lifecycleProvider) {
    /**
     * 获取红包详情
     */
    fun fetchRedPackageStatus(context: Context, chatRoomId: Long, groupId:Long, redPacketId:Long, responseCallback: ResponseCallback<RedPackageBean?>) {
        val params = ApiRequest.RequestParamsBuilder()
        // A positive chatRoomId marks the packet as a group gift and a positive groupId as a team
        // gift. If both are positive, both ids are sent and red_packet_source is added a second
        // time with the team value. If neither is positive, no source is sent at all.
        if(chatRoomId>0){
            params.add("chat_room_id", chatRoomId)
            params.add("red_packet_source", "GROUP_RANDOM_GIFT")
        }
        if(groupId>0){
            params.add("group_id", groupId)
            params.add("red_packet_source", "TEAM_RANDOM_GIFT")
        }
        // The path constant is a format template that receives the packet id.
        val url = String.format(APIConfigure.GET_RED_PACKAGE_STATUS, redPacketId)
        val requestCall =
            ApiClient.getInstance().get(url, params.build(context), ResponseType(RedPackageBean::class.java))
        request(requestCall, responseCallback)
    }

    /**
     * 抢红包
     */
    fun openRedPackage(context: Context, chatRoomId: Long, groupId:Long, redPacketId:Long, responseCallback: ResponseCallback<RedPackageBean?>) {
        val params = ApiRequest.RequestParamsBuilder()
        if(chatRoomId>0){
            params.add("chat_room_id", chatRoomId)
            params.add("red_packet_source", "GROUP_RANDOM_GIFT")
        }
        if(groupId>0){
            params.add("group_id", groupId)
            params.add("red_packet_source", "TEAM_RANDOM_GIFT")
        }
        // Opening uses a GET with the same parameters as the status lookup; only the path template
        // differs.
        val openRedPackage = String.format(APIConfigure.OPEN_RED_PACKAGE, redPacketId)
        val requestCall =
            ApiClient.getInstance().get(openRedPackage, params.build(context), ResponseType(RedPackageBean::class.java))
        request(requestCall, responseCallback)
    }

    /**
     * 派发红包
     */
    fun sendRedPackage(
        context: Context,
        chatRoomId: Long, groupId:Long,
        descText: String,
        totalAmount: Int,
        totalCount: Int,
        type: String,
        responseCallback: ResponseCallback<String?>
    ) {
        // These params get no fields here; everything about the packet goes in the JSON body.
        val params = ApiRequest.RequestParamsBuilder().build(context)
        val builder = JSONObjectBuilder.build()
            .put("total_amount", totalAmount)
            .put("desc_text", descText)
            .put("total_count", totalCount)
            .put("red_pack_type", type)
            .put("uid", AppConfig.getUid())
        // The body is tagged the same way as the GET parameters above, and in the same order: chat
        // room first, then group.
        if(chatRoomId>0){
            builder.put("chat_room_id", chatRoomId)
            builder.put("red_packet_source", "GROUP_RANDOM_GIFT")
        }
        if(groupId>0){
            builder.put("group_id",groupId)
            builder.put("red_packet_source", "TEAM_RANDOM_GIFT")
        }
        // Unlike the two GETs, this path is used as is, with no id formatted into it.
        val url = APIConfigure.SEND_RED_PACKAGE
        val requestCall =
            ApiClient.getInstance().post(url, builder.create().toString(), params, ResponseType(String::class.java))
        request(requestCall, responseCallback)
    }

}
