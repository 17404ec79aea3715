/*
 * Fills a chat row from a voice-room invite attachment. When the item carries a
 * VoiceRoomInviteAttachment with an invite message, it sets the title and icon, reports an
 * exposure event and attaches a root click. The click opens the invite's scheme and reports a
 * click event with the same event id and room payload.
 */
package im.cell.voiceroominvite;

import android.content.Context;
import android.widget.RelativeLayout;

import app.core.common.AppContext;
import app.core.common.JsonObjectBuilder;
import app.core.common.MessageActionListener;
import app.core.common.stat.EventReporter;
import app.chat2.ChatItem;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.im.R;
import cn.lannenia.im.custom.CommandAttachmentUtil;
import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.custom.command.VoiceRoomInviteAttachment;

public class VoiceRoomInviteBinder {

    public static void bindVoiceRoomInvite(final DefaultViewHolder helper, final ChatItem publicMessage, final MessageActionListener messageActionListener) {
        IAttachmentBean attachmentBean = CommandAttachmentUtil.getCommand(publicMessage);
        final VoiceRoomInviteAttachment voiceRoomInviteAttachment;
        if (attachmentBean instanceof VoiceRoomInviteAttachment) {
            voiceRoomInviteAttachment = (VoiceRoomInviteAttachment) attachmentBean;
            VoiceRoomInviteAttachment.InviteMessage inviteMessage = voiceRoomInviteAttachment.invite_message;
            // Without an invite message nothing is bound: no text, image, exposure report or click
            // listener.
            if (inviteMessage != null) {
                RelativeLayout relativeLayout = helper.getView(R.id.rl_root);
                helper.setText(R.id.tv_title, inviteMessage.text);
                NetImageView imageView = helper.getView(R.id.iv_image);
                imageView.load(inviteMessage.icon, R.mipmap.img_loading_placeholder);
                Context mContext = AppContext.getContext();
                // chatType 1 maps to event id -1602 and any other value to -1101; the payload is a
                // JSON object holding room_id as a string.
                long eventId = voiceRoomInviteAttachment.chatType == 1 ? -1602L : -1101L;
                JsonObjectBuilder builder = JsonObjectBuilder.create();
                builder.put("room_id", String.valueOf(inviteMessage.voice_room_id));
                String code = builder.build().toString();
                // Exposure is reported each time this binding runs for the row, so rebinding the
                // same message reports it again.
                EventReporter.reportExposure(mContext, eventId, 5, code);
                // The click calls openScheme first, then rebuilds the event id and payload from
                // the captured attachment, so they match the bind-time values.
                relativeLayout.setOnClickListener(v -> {
                    messageActionListener.openScheme(inviteMessage.scheme);
                    Context mContextClick = AppContext.getContext();
                    long eventIdClick = voiceRoomInviteAttachment.chatType == 1 ? -1602L : -1101L;
                    JsonObjectBuilder builderClick = JsonObjectBuilder.create();
                    builderClick.put("room_id", String.valueOf(inviteMessage.voice_room_id));
                    String codeClick = builderClick.build().toString();
                    EventReporter.reportClick(mContextClick, eventIdClick, 5, codeClick);
                });
            }
        }
    }
}
