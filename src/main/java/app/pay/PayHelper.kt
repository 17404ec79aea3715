/*
 * Creates an order on the server and then starts a Ping++ payment through a headless PayFragment
 * attached to the given activity. The constructor reuses the fragment found under TAG or adds a
 * new one, so every PayHelper on one activity shares a single fragment. pay posts channel, goods
 * id and quantity as JSON. On success it stores the callback and order id in the fragment before
 * launching the payment, so the result flows through PayFragment.onActivityResult to
 * PayCallback.onPayResult. When the order request fails, PayCallback.onError is called instead.
 */
package app.pay

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.core.base.net.lifecycle.LifecycleRequestHelper
import app.core.common.JsonObjectBuilder
import app.core.common.net.client.ApiClient
import app.core.common.net.client.ResponseType
import app.core.common.net.callback.ResponseCallback
import app.core.common.net.error.ApiError
import app.core.main.api.ApiPaths
import app.core.main.api.ApiRequest as RequestParams
import cn.lannenia.maybe.MainApplication
import cn.lannenia.rose.bean.OrderResult
import com.pingplusplus.android.Pingpp

class PayHelper(activity: FragmentActivity?) {

    private val fragment: PayFragment

    init {
        fragment = findOrCreateFragment(activity)
    }

    /**
     * The activity must be non-null, because the !! throws a NullPointerException otherwise.
     */
    private fun findFragment(activity: FragmentActivity?): PayFragment? =
        activity!!.let { fragmentActivity ->
            val fm = fragmentActivity.supportFragmentManager
            fm.findFragmentByTag(TAG) as PayFragment?
        }

    private fun findOrCreateFragment(activity: FragmentActivity?): PayFragment {
        var fragment: PayFragment? = findFragment(activity)
        if (fragment == null) {
            fragment = PayFragment()
            val fm = activity!!.supportFragmentManager
            fm.beginTransaction().add(fragment, TAG).commit()
            // Runs the add immediately, so a later findFragmentByTag from another PayHelper sees
            // this fragment instead of adding a second one.
            fm.executePendingTransactions()
        }
        return fragment
    }

    fun pay(channel: String, goodsId: Long, payCallback: PayCallback?) {
        val params = RequestParams.RequestParamsBuilder().build(MainApplication.getInstance())
        val builder = JsonObjectBuilder.create()
        builder.put("channel", channel)
        builder.put("goods_id", goodsId)
        // Quantity is always 1.
        builder.put("goods_num", 1)
        val jsonObject = builder.build()
        LifecycleRequestHelper(MainApplication.getInstance()).subscribe(ApiClient.getInstance().postJson(ApiPaths.CREATE_ORDER,
            jsonObject.toString(), params, ResponseType(OrderResult::class.java)),
            object : ResponseCallback<OrderResult>() {
                public override fun onSuccess(result: OrderResult?) {
                    super.onSuccess(result)
                    // Must run before createPayment so the fragment already holds the callback
                    // when the result arrives. The order id falls back to 0 when the result is
                    // null.
                    fragment.setPayInfo(payCallback, result?.orderId ?: 0L)
                    // Passing the fragment makes the payment activity's result come back to
                    // PayFragment.onActivityResult.
                    Pingpp.createPayment(fragment, result?.charge)
                }

                public override fun onFailure(error: ApiError?) {
                    super.onFailure(error)
                    // Order creation failed, so no payment was started. The message may be null.
                    payCallback?.onError(error?.message)
                }
            })
    }

    /**
     * onPayResult carries the SDK's pay_result, or "fail" for a non-OK result code. onError covers
     * only a failed order request.
     */
    interface PayCallback {
        fun onPayResult(payResult: String?, errorMsg: String?, extraMsg: String?, orderId: Long)
        fun onError(errorMsg: String?)
    }

    /** The channel picked in the pay sheet. */
    interface ChannelCallback {
        fun onPay(channel: String)
    }

    companion object {
        private const val TAG = "PayManager"

        /** Shows the pay sheet for price; source is the page's statistics source. */
        @JvmStatic
        fun showPayDialog(fm: FragmentManager, price: String?, source: Int, callback: ChannelCallback) {
            // The chosen channel is delivered through ChannelCallback.onPay, which a caller can
            // pass on to pay.
            PayChannelDialog.newInstance(price, source).also { it.callback = callback }.show(fm, "pay_channel")
        }
    }
}
