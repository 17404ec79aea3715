/*
 * Receives the payment result that the Ping++ SDK returns to this fragment and hands it, together
 * with the stored order id, to the PayCallback. The fragment has no view of its own. PayHelper
 * must call setPayInfo before it starts a payment.
 */
package app.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.pay.PayHelper.PayCallback
import app.core.base.fragment.BaseFragment
import com.pingplusplus.android.Pingpp

class PayFragment : BaseFragment() {

    private var callback: PayCallback? = null
    /**
     * Order id set by setPayInfo. It stays 0 until then and is passed back with the result.
     */
    private var orderId: Long = 0

    override fun getLayoutId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The instance is kept across configuration changes, so callback and orderId survive while
        // the payment screen is in front.
        retainInstance = true
    }

    // 支付结果回调
    override
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Only an OK result that has extras forwards the SDK strings. An OK result with null
            // data or null extras calls nothing.
            if (resultCode == Activity.RESULT_OK && data != null) {
                val extras = data.extras
                if (extras != null) {
                    val bundle = extras
                    val result = bundle.getString("pay_result")
                    val errorMsg = bundle.getString("error_msg")
                    val extraMsg = bundle.getString("extra_msg")
                    callback?.onPayResult(result, errorMsg, extraMsg, orderId)
                }
            } else {
                // Any other result code is reported as "fail" with empty messages.
                callback?.onPayResult("fail", "", "", orderId)
            }
        }
        // The callback is cleared after any activity result, so one setPayInfo yields at most one
        // callback.
        this.callback = null
    }

    fun setPayInfo(callback: PayCallback?, orderId: Long) {
        this.callback = callback
        this.orderId = orderId
    }
}
