/*
 * Binds the options of a QuestionAttachment into list rows. Each row's colours depend on whether
 * the attachment holds a local selection, whether that selection is this row, and whether the
 * question is finished. Before any selection, every row gets the click listener. Afterwards the
 * listener is added only to the selected row when it has no avatar, and a selected row with an
 * avatar shows it instead. A partial refresh with the OPTION_CHANGED payload reruns the full bind.
 */
package cn.lannenia.im.ui.adapter

import androidx.core.content.ContextCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.common.JsonObjectBuilder
import app.core.common.stat.EventReporter
import app.chat.AccountManager
import cn.lannenia.base.adapter.DefaultViewHolder
import cn.lannenia.common.image.NetImageView
import cn.lannenia.im.R
import cn.lannenia.im.custom.command.QuestionAttachment
import cn.lannenia.im.custom.command.QuestionAttachment.OptionAttachBean
import com.chad.library.adapter.base.BaseQuickAdapter
import android.view.View
import android.widget.TextView

class QuestionOptionAdapter(data: MutableList<OptionAttachBean>, private val attachment: QuestionAttachment, private val isQuestionFinish: Boolean) : BaseQuickAdapter<OptionAttachBean, DefaultViewHolder>(R.layout.item_question_option, data) {

    override fun convert(helper: DefaultViewHolder, item: OptionAttachBean?) {
        val rootView = helper.getView<ConstraintLayout>(R.id.question_option_item_root)
        val optionTxtView = helper.getView<TextView>(R.id.option_name_txt)
        val avatarView = helper.getView<NetImageView>(R.id.avatar_img)
        // Views are fetched first, but a null item returns before anything is changed.
        item ?: return
        // Sent on every bind, including payload rebinds. The sex value is "2" when the gender is 0
        // and "1" otherwise.
        EventReporter.reportEvent(mContext, -193L,5, JsonObjectBuilder.create().apply {
            put("sex", if (AccountManager.getGender() == 0) "2" else "1")
        }.build().toString())
        optionTxtView.text = item.content
        // 默认状态：选项选中前
        if (attachment.localOption == null) {
            // 默认状态
            rootView.backgroundTintList = ContextCompat.getColorStateList(mContext,
                if (isQuestionFinish) R.color.white else R.color.color_f4f6f9)
            optionTxtView.setTextColor(ContextCompat.getColor(mContext, R.color.color_393939))
            helper.addOnClickListener(R.id.question_option_item_root)
            return
        }
        val localOptionBean = attachment.localOption
        // 无法断定选项状态则不处理
        if (localOptionBean == null || localOptionBean.selectedOptionId == 0L) return
        // 已选中选项
        if (localOptionBean.selectedOptionId == item.id) {
            rootView.backgroundTintList = ContextCompat.getColorStateList(mContext,
                if (isQuestionFinish) R.color.white else R.color.color_f4f6f9)
            optionTxtView.setTextColor(ContextCompat.getColor(mContext, R.color.color_393939))
            // 有选中头像则显示头像，否则隐藏头像
            localOptionBean?.let {
                // With a blank avatar the selected row stays clickable. With an avatar it is shown
                // and no listener is added.
                if (it.selectedAvatar.isNullOrBlank()) {
                    avatarView.visibility = View.GONE
                    helper.addOnClickListener(R.id.question_option_item_root)
                } else {
                    avatarView.visibility = View.VISIBLE
                    avatarView.loadImage(it.selectedAvatar, R.drawable.icon_avatar_default)
                }
            }

        } else {
            // 未选中选项
            rootView.backgroundTintList = ContextCompat.getColorStateList(mContext,
                if (isQuestionFinish) R.color.color_ffdfe4 else R.color.color_f4f6f9)
            optionTxtView.setTextColor(ContextCompat.getColor(mContext,
                if (isQuestionFinish) R.color.color_9b9b9b else R.color.color_d6d6d6))
        }
    }

    override fun convertPayloads(helper: DefaultViewHolder, item: OptionAttachBean?, payloads: MutableList<Any>) {
        super.convertPayloads(helper, item, payloads)
        // Each OPTION_CHANGED string in the payloads triggers a full convert. Other payloads are
        // left to the superclass.
        for (obj in payloads) {
            if (obj is String) {
                if (obj == OPTION_CHANGED) {
                    convert(helper, item)
                }
            }
        }
    }

    companion object {
        /**
         * A notify call must pass this exact string as its payload to get the partial rebind.
         */
        private const val OPTION_CHANGED = "OPTION_CHANGED"
    }

}
