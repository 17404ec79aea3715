/*
 * Chat cell for incoming voice-room invites. It registers view type 38 with the incoming invite
 * layout and, after the base binding, lets VoiceRoomInviteBinder fill the card, exposure report
 * and click.
 */
package im.cell.voiceroominvite;

import app.chat2.ChatItem;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.im.R;

import im.cell.base.BaseInItem;

public class VoiceRoomInviteInItem extends BaseInItem {
    @Override
    public int layoutId() {
        return R.layout.list_item_message_invite_voice_room_in;
    }

    @Override
    public int viewType() {
        return 38;
    }

    @Override
    public void convert(DefaultViewHolder holder, ChatItem publicMessage, int i) {
        super.convert(holder, publicMessage, i);
        VoiceRoomInviteBinder.bindVoiceRoomInvite(holder, publicMessage, actionListener);
    }

}
