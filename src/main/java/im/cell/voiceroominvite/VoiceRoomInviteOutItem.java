/*
 * Chat cell for outgoing voice-room invites under view type 39. It inflates the same _in layout as
 * the incoming cell, then runs the base outgoing binding and VoiceRoomInviteBinder.
 */
package im.cell.voiceroominvite;

import app.chat2.ChatItem;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.im.R;

import im.cell.base.BaseOutItem;

public class VoiceRoomInviteOutItem extends BaseOutItem {
    @Override
    public int layoutId() {
        return R.layout.list_item_message_invite_voice_room_in;
    }

    @Override
    public int viewType() {
        return 39;
    }

    @Override
    public void convert(DefaultViewHolder holder, ChatItem publicMessage, int i) {
        super.convert(holder, publicMessage, i);
        VoiceRoomInviteBinder.bindVoiceRoomInvite(holder, publicMessage, actionListener);
    }

}
