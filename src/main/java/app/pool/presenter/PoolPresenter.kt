/*
 * Drives the pool screen. getList loads pool data for the user stored by setUserInfo and caches
 * it. dispatchTask and setAppellation each send a change for one member; on success they mutate
 * that member object in place and tell the view which list position to refresh. setUserInfo should
 * run before getList, or uid 0 is requested. Results reach the user as toasts and view callbacks.
 * The model is created lazily from the view's lifecycle provider.
 */
package app.pool.presenter

import app.pool.model.PoolModel
import app.pool.view.PoolView
import app.core.base.BasePresenter
import app.core.common.LogUtil
import app.core.common.net.callback.ResponseCallback
import app.core.common.net.error.ApiError
import app.config.AppConfig
import cn.lannenia.maybe.pool.bean.PoolAppellation
import cn.lannenia.maybe.pool.bean.PoolDataBean
import cn.lannenia.maybe.pool.bean.PoolMember
import cn.lannenia.maybe.pool.bean.PoolTask

/**
 * 水池Presenter
 *
 */
class PoolPresenter(private val mView: PoolView) : BasePresenter<PoolView>(mView) {

    /**
     * Lazy, so the view's lifecycleProvider is read on the first request rather than while the
     * presenter is constructed.
     */
    private val mPoolModel by lazy { PoolModel(mView.lifecycleProvider) }

    /**
     * Stays 0 until setUserInfo runs; getList requests this uid and isMyPool compares it with the
     * logged-in uid.
     */
    private var mUid = 0L//个人uid
    /**
     * getSexStr maps 0 to the female pronoun and every other value to the male one.
     */
    private var mSex = 1//个人性别

    /**
     * 发起任务
     */
    fun dispatchTask(poolMember: PoolMember, poolTask: PoolTask, position: Int) {
        // A null uid counts as 0, so a member with a null, zero or negative uid, or a null or
        // empty task, is only logged and no request is sent.
        if ((poolMember.uid?:0)>0&& !poolTask.task.isNullOrEmpty()) {
            mPoolModel.postTask(poolMember.uid!!, poolTask.task, object : ResponseCallback<String?>() {
                override fun onSuccess(data: String?) {
                    super.onSuccess(data)
                    mView.showToast("派遣成功")
                    // The member is updated in place with the task's name, so the view can redraw
                    // just that row without reloading the list.
                    poolMember.task_state = poolTask.name
                    mView.onTaskDispatched(position)
                }

                override fun onFailure(error: ApiError?) {
                    super.onFailure(error)
                    mView.showToast(error?.message ?: "派遣失败，请重试")
                }
            })
        }else{
            LogUtil.e("PoolPresenter", "参数异常")
        }

    }

    /**
     * 设置称号
     */
    var mHasChangeAppellation=false
    /**
     * isSet defaults to true (grant). When granting, an empty text or url is rejected, but a null
     * appellation or null fields pass these checks and fall back to empty strings. When revoking,
     * both targets stay empty.
     */
    fun setAppellation(poolMember: PoolMember, appellation: PoolAppellation?,position:Int, isSet:Boolean=true) {
        if ((poolMember.uid?:0)>0) {
            var targetAppellation = ""
            if (isSet) {
                if (appellation?.appellation?.isEmpty() == true) {
                    LogUtil.e("PoolPresenter", "参数异常")
                    return
                }
                targetAppellation = appellation?.appellation ?: ""
            }
            var targetAppellationUrl = ""
            if (isSet) {
                if (appellation?.appellation_url?.isEmpty() == true) {
                    LogUtil.e("PoolPresenter", "参数异常")
                    return
                }
                targetAppellationUrl = appellation?.appellation_url?:""
            }
            // Only the text goes to the server; the url is kept for the local update on success.
            mPoolModel.updateAppellation(isSet, poolMember.uid!!, targetAppellation, object : ResponseCallback<String?>() {
                override fun onSuccess(data: String?) {
                    super.onSuccess(data)
                    // Set after any successful grant or revoke, and never reset here;
                    // isAppellationChanged reports it only for the user's own pool.
                    mHasChangeAppellation=true
                    if (isSet) {
                        mView.showToast("赐予成功")
                    } else {
                        mView.showToast("已撤掉TA的称号")
                    }
                    // A revoke writes an empty url, which clears the member's shown appellation.
                    poolMember.appellation_url = targetAppellationUrl
                    mView.onAppellationUpdated(position)
                }

                override fun onFailure(error: ApiError?) {
                    super.onFailure(error)
                    if (isSet) {
                        mView.showToast(error?.message ?: "赐予失败，请重试")
                    } else {
                        mView.showToast(error?.message ?: "撤掉失败，请重试")
                    }
                }
            })
        } else {
            LogUtil.e("PoolPresenter", "参数异常")
        }
    }

    /**
     * 请求水池详情
     */
    fun getList() {
        mPoolModel.requestPoolData(mUid,object : ResponseCallback<PoolDataBean?>() {
            override fun onSuccess(data: PoolDataBean?) {
                super.onSuccess(data)
                // The cache is overwritten even with null, so after an empty response getPoolData
                // returns null. On failure the previous value is kept.
                mPoolDataBean = data
                if (data != null) {
                    mView.showPoolData(data)
                } else {
                    mView.showEmptyState()
                }
            }

            override fun onFailure(error: ApiError?) {
                super.onFailure(error)
                // A failed load shows the same empty state as a null response.
                mView.showEmptyState()
            }
        })
    }

    private var mPoolDataBean: PoolDataBean? = null
    fun getPoolData(): PoolDataBean? {
        return mPoolDataBean
    }

    fun getSexStr():String{
        return if(mSex==0)"她" else "他"
    }
    fun isAppellationChanged():Boolean{
        return isMyPool()&&mHasChangeAppellation
    }
    fun isMyPool():Boolean{
        return mUid == AppConfig.getUid()
    }
    fun setUserInfo(uid: Long, sex: Int) {
        mUid = uid
        mSex = sex
    }

}
