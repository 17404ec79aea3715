/*
 * Draws a question card inside the ContentLayoutProvider frame. convert binds the avatar, reads
 * the row's command and, when it is a QuestionAttachment, fills tv_content and a fresh option
 * list. An option tap stores that option's id on the attachment and then clicks the list, so the
 * screen's child-click handler can read which option was chosen.
 */
package app.core.chat.ui.cell.barrage;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.chat2.ChatItem;
import app.core.chat.ui.cell.base.ContentLayoutProvider;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.im.R;
import cn.lannenia.im.custom.CommandAttachmentUtil;
import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.custom.command.QuestionAttachment;
import cn.lannenia.im.ui.adapter.QuestionOptionAdapter;

/**
 * Chat list cell of view type 51: question card received. The question and its options
 * (QuestionOptionAdapter); tapping an option marks it as the clicked one and hands the card's
 * question_option_list click to the screen.
 */
public class BarrageStyleProvider extends ContentLayoutProvider {

    public BarrageStyleProvider() {
        this(51, SIDE_IN);
    }

    /**
     * Lets a subclass reuse this drawing under another view type and side.
     */
    protected BarrageStyleProvider(int viewType, int side) {
        super(viewType, side);
    }

    @Override
    public int getContentLayout() {
        return R.layout.cell_question;
    }

    @Override
    public void convert(DefaultViewHolder helper, ChatItem item, int position) {
        bindAvatar(helper, item);
        IAttachmentBean bean = CommandAttachmentUtil.getCommand(item);
        // Other commands keep only the avatar; the text and option list are left as they were.
        if (!(bean instanceof QuestionAttachment)) {
            return;
        }
        QuestionAttachment question = (QuestionAttachment) bean;
        helper.setText(R.id.tv_content, question.content);
        RecyclerView list = helper.getView(R.id.question_option_list);
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        QuestionOptionAdapter options = new QuestionOptionAdapter(question.options == null ? new ArrayList<>()
                : new ArrayList<>(question.options), question, false);
        options.setOnItemChildClickListener((adapter, view, index) -> {
            // index follows the copied list, which keeps the order of question.options.
            question.clicked_option_id = question.options.get(index).id;
            list.performClick();
        });
        list.setAdapter(options);
        // Registering the list makes the performClick above reach the adapter's child-click
        // listener.
        helper.addOnClickListener(R.id.question_option_list);
    }
}
