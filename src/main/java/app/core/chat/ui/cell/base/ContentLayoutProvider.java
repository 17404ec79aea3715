package app.core.chat.ui.cell.base;

import android.view.View;

import app.chat2.ChatItem;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.im.R;
import cn.lannenia.im.custom.CommandAttachmentUtil;
import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.custom.command.ChatRoomEmojiAttachment;
import cn.lannenia.im.custom.command.GiftAttachment;
import cn.lannenia.im.custom.command.GiftChatRoomAttachment;

import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * A message cell drawn as a frame (time label, and for a message of one side the sender's avatar; a
 * sent one that failed also its resend mark) whose content layout the adapter inflates into fl_msg_container. The content shows the
 * message's text, or for a gift or an emoji its name beside its icon.
 */
public abstract class ContentLayoutProvider extends ClickableMessageProvider {
    /** Received message: avatar on the left. */
    public static final int SIDE_IN = 1;
    /** Sent message: avatar on the right. */
    public static final int SIDE_OUT = 0;
    /** Notice across the list, no avatar. */
    public static final int SIDE_CENTER = -1;

    private final int viewType;
    private final int side;

    protected ContentLayoutProvider(int viewType, int side) {
        this.viewType = viewType;
        this.side = side;
    }

    @Override
    public int viewType() {
        return viewType;
    }

    @Override
    public int layout() {
        if (side == SIDE_IN) {
            return R.layout.list_item_message_in;
        }
        return side == SIDE_OUT ? R.layout.list_item_message_out : R.layout.list_item_message_center;
    }

    /** The layout inflated into the frame's fl_msg_container; 0 for none. */
    public int getContentLayout() {
        return R.layout.cell_message_content;
    }

    @Override
    public void convert(DefaultViewHolder helper, ChatItem item, int position) {
        bindAvatar(helper, item);
        View resend = helper.getView(R.id.tv_msg_resend);
        if (resend != null) {
            Object message = item.getPackageObj();
            resend.setVisibility(message instanceof IMMessage && ((IMMessage) message).getStatus() == MsgStatusEnum.fail
                    ? View.VISIBLE : View.GONE);
            helper.addOnClickListener(R.id.tv_msg_resend);
        }
        helper.setText(R.id.tv_content, content(item));
        NetImageView image = helper.getView(R.id.iv_image);
        Object src = image(item);
        image.setVisibility(src == null ? View.GONE : View.VISIBLE);
        if (src != null) {
            image.load(src, 0);
        }
    }

    /** The text of the cell: a gift's or emoji's name, else the message's own text. */
    private CharSequence content(ChatItem item) {
        IAttachmentBean bean = CommandAttachmentUtil.getCommand(item);
        GiftAttachment.GiftBean gift = gift(bean);
        if (gift != null) {
            return gift.name;
        }
        if (bean instanceof ChatRoomEmojiAttachment && ((ChatRoomEmojiAttachment) bean).emoji != null) {
            return ((ChatRoomEmojiAttachment) bean).emoji.name;
        }
        return item.getMessage();
    }

    /** The icon of a gift or emoji message, null for other messages. */
    private Object image(ChatItem item) {
        IAttachmentBean bean = CommandAttachmentUtil.getCommand(item);
        GiftAttachment.GiftBean gift = gift(bean);
        if (gift != null) {
            return gift.icon;
        }
        if (bean instanceof ChatRoomEmojiAttachment && ((ChatRoomEmojiAttachment) bean).emoji != null) {
            return ((ChatRoomEmojiAttachment) bean).emoji.icon_url;
        }
        return null;
    }

    private static GiftAttachment.GiftBean gift(IAttachmentBean bean) {
        if (bean instanceof GiftAttachment) {
            return ((GiftAttachment) bean).gift;
        }
        return bean instanceof GiftChatRoomAttachment ? ((GiftChatRoomAttachment) bean).gift : null;
    }
}
