/*
 * Shows a horizontal strip of emoji suggestions near an anchor view and closes it by itself. The
 * constructor inflates the binding, makes it the popup content and attaches a lazily created
 * EmojiAdapter to the RecyclerView. showAtView then places the window using the anchor's screen
 * position, loads the list and schedules a dismissal five seconds later. A tap on an item reports
 * a click, passes the bean to the caller's listener and closes the popup. dismiss only goes ahead
 * while NetworkUtils.isContextAlive reports the context alive, so delayed and click-triggered
 * dismissals skip windows whose host is gone.
 */
package cn.lannenia.maybe.dialog.popup

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.lannenia.base.adapter.DefaultViewHolder
import cn.lannenia.common.image.NetImageView
import cn.lannenia.im.bean.keep.QuestionEmojiBean
import cn.lannenia.rose.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fondesa.recyclerviewdivider.DividerDecoration
import app.config.AppConfig
import lib.core.app.databinding.PopupQuestionEmojiBinding
import cn.lannenia.maybe.util.ToastUtils
import app.core.common.LogUtil
import app.core.common.NetworkUtils
import app.core.common.stat.EventReporter

class QuestionEmojiPopupWindow(val context: Context) : PopupWindow(context) {
    private val mBinding = PopupQuestionEmojiBinding.inflate(LayoutInflater.from(context))
    /**
     * Created on first use in init; it starts empty and is filled by setNewData in showAtView.
     */
    private val adapter by lazy {
        EmojiAdapter(mutableListOf())
    }
    private val contentView: View

    inner class EmojiAdapter(data: MutableList<QuestionEmojiBean>) : BaseQuickAdapter<QuestionEmojiBean, DefaultViewHolder>(R.layout.item_question_emoji, data) {
        override fun convert(helper: DefaultViewHolder, item: QuestionEmojiBean?) {
            item?.apply {
                // An exposure event is reported every time a row is bound, so a rebound row
                // reports again.
                EventReporter.reportExposure(this@QuestionEmojiPopupWindow.context, -189, 5, AppConfig.getUid())
                val emojiTxt = helper.getView<TextView>(R.id.question_emoji_txt)
                val emojiImg = helper.getView<NetImageView>(R.id.question_emoji_img)
                emojiTxt.text = content
                // Holders are recycled, so a row with an image must set the view back to VISIBLE,
                // and a row without one hides it with GONE so the text alone sets the row width.
                if (!image.isNullOrBlank()) {
                    emojiImg.apply {
                        visibility = View.VISIBLE
                        loadImage(item.image, R.mipmap.img_loading_placeholder)
                    }
                } else {
                    emojiImg.visibility = View.GONE
                }
            }
        }
    }

    init {
        contentView = mBinding.root
        contentView.let {
            setContentView(it)
        }
        mBinding.emojiList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mBinding.emojiList.adapter = adapter
        mBinding.emojiList.addItemDecoration(DividerDecoration.builder(context).asSpace().size(ToastUtils.dp2px(5)).build())
        // Together with isOutsideTouchable, a non-null background drawable, even an empty one,
        // lets touches outside the window dismiss it.
        setBackgroundDrawable(BitmapDrawable(null as Resources?, null as Bitmap?))
        isFocusable = true
        isOutsideTouchable = true
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun dismiss() {
        if (NetworkUtils.isContextAlive(context)) {
            super.dismiss()
        }
    }

    fun showAtView(anchor: View?, list: List<QuestionEmojiBean>?, onClickEmojiListener: (bean: QuestionEmojiBean) -> Unit) {
        list ?: return
        // With a null or empty list, a dead context or a null anchor, nothing is shown and no
        // click listener is registered.
        if (list.isEmpty() || !NetworkUtils.isContextAlive(context) || anchor == null) return
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        try {
            // x is half of the anchor's screen x, and y sits half the anchor's height above its
            // top. For example, an anchor at (400, 1200) with height 80 puts the popup at (200,
            // 1160).
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] / 2, location[1] - anchor.height / 2)
            adapter.setNewData(list)
            // Closes the popup five seconds after it is shown unless it was dismissed earlier.
            mBinding.emojiList.postDelayed({
                dismiss()
            }, 5 * 1000L)
            // The listener is replaced on every call, so only the latest callback receives taps.
            adapter.setOnItemClickListener { quickAdapter, _, position ->
                val bean = quickAdapter.getItem(position) as QuestionEmojiBean
                EventReporter.reportClick(context, -189, 5, AppConfig.getUid())
                onClickEmojiListener.invoke(bean)
                dismiss()
            }
        } catch (e: Exception) {
            LogUtil.e(e.message)
        }
    }
}
