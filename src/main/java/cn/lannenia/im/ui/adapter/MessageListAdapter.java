package cn.lannenia.im.ui.adapter;

import java.util.List;

import app.core.common.MessageActionListener;
import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.rose.R;
import lib.app.im.message.ChatMessage;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * A short list of text messages (the greet screen's): the other side's on the left with their
 * avatar (a tap on it is a child click), this account's on the right.
 */
public class MessageListAdapter extends BaseQuickAdapter<ChatMessage, DefaultViewHolder> {
    public final MessageActionListener actionListener;

    public MessageListAdapter(List<ChatMessage> data, MessageActionListener actionListener) {
        super(R.layout.item_greet_message, data);
        this.actionListener = actionListener;
    }

    @Override
    protected void convert(DefaultViewHolder holder, ChatMessage item) {
        // direction 0: sent by this account
        boolean mine = item.getDirect() == 0;
        holder.setGone(R.id.mIvAvatarLeft, !mine);
        holder.setGone(R.id.mIvAvatarRight, mine);
        holder.setGone(R.id.tv_message_left, !mine);
        holder.setGone(R.id.tv_message_right, mine);
        holder.setText(mine ? R.id.tv_message_right : R.id.tv_message_left, item.getMessage());
        holder.addOnClickListener(R.id.mIvAvatarLeft);
    }
}
