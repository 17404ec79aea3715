package cn.lannenia.maybe.util

import app.core.common.toast.ToastUtil
import app.core.common.stat.EventReporter

/** dp in pixels of the screen (see [ToastUtils.dp2px]). */
fun dp2px(dp: Int): Int = ToastUtils.dp2px(dp)

/** The colour a colour resource names. */
fun getResColor(colorRes: Int): Int = ToastUtils.color(colorRes)

/** A short toast; nothing for an empty message. */
fun showToast(msg: CharSequence?) {
    if (!msg.isNullOrEmpty()) {
        ToastUtil.show(msg)
    }
}

/** A statistics event (id, module) of a page: a screen, dialog or fragment. */
fun trackEvent(page: Any, id: Long, module: Int) {
    EventReporter.reportEvent(page, id, module)
}
