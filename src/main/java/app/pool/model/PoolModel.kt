/*
 * Builds and sends the pool requests: a GET that loads one user's pool details, and two POSTs with
 * JSON bodies that dispatch a task or grant or revoke an appellation. Each method first builds the
 * common request params from the application instance. It then creates a call through the
 * ApiClient singleton, with a ResponseType naming the class the body is read into. Finally it
 * hands that call and the caller's callback to the inherited request helper, which is bound to the
 * lifecycle provider given to the constructor.
 */
package app.pool.model

import app.core.common.net.client.ApiClient
import app.core.common.net.client.ResponseType
import app.core.common.net.callback.ResponseCallback
import common.JSONObjectBuilder
import app.core.base.net.lifecycle.LifecycleRequestHelper
import app.core.main.api.ApiPaths
import app.core.main.api.ApiRequest
import cn.lannenia.maybe.MainApplication
import cn.lannenia.maybe.pool.bean.PoolDataBean
import com.trello.rxlifecycle3.LifecycleProvider

/**
 * 水池接口模型
 *
 */
class PoolModel(lifecycleProvider: LifecycleProvider<*>) : LifecycleRequestHelper(lifecycleProvider) {

    /**
     * 请求水池详情
     */
    fun requestPoolData(targetUid: Long, responseCallback: ResponseCallback<PoolDataBean?>) {
        // The GET sends target_uid as a request parameter, not in a body.
        val requestParams = ApiRequest.RequestParamsBuilder().add("target_uid",targetUid).build(MainApplication.getInstance())
        val requestCall = ApiClient.getInstance().get(ApiPaths.POOL_DATA, requestParams, ResponseType(PoolDataBean::class.java))
        request(requestCall, responseCallback)
    }

    /**
     * 派遣任务
     */
    fun postTask(targetUid: Long, task: String, responseCallback: ResponseCallback<String?>) {
        // Unlike the GET above, these params get no fields here; the target uid and task travel in
        // the JSON body instead.
        val requestParams = ApiRequest.RequestParamsBuilder().build(MainApplication.getInstance())
        val payBuilder = JSONObjectBuilder.build()
            .put("target_uid", targetUid)
            .put("task", task)
        val requestCall = ApiClient.getInstance().post(ApiPaths.POST_TASK, payBuilder.create().toString(), requestParams,
            ResponseType(String::class.java))
        request(requestCall, responseCallback)
    }

    /**
     * 赐予、撤销称号
     * @param isSet 点击了“赐予”或者“撤销”
     */
    fun updateAppellation(isSet: Boolean, targetUid: Long, appellation: String, responseCallback: ResponseCallback<String?>) {
        val requestParams = ApiRequest.RequestParamsBuilder().build(MainApplication.getInstance())
        // Both branches assign the builder before use. Revoking (isSet false) sends only
        // target_uid to the same endpoint, so the appellation argument is dropped.
        var payBuilder: JSONObjectBuilder? = null
        if (isSet) {
            payBuilder = JSONObjectBuilder.build()
                .put("target_uid", targetUid)
                .put("appellation", appellation)
        } else {
            payBuilder = JSONObjectBuilder.build()
                .put("target_uid", targetUid)
        }

        val requestCall = ApiClient.getInstance().post(ApiPaths.UPDATE_APPELLATION, payBuilder.create().toString(), requestParams,
            ResponseType(String::class.java))
        request(requestCall, responseCallback)
    }
}
