/*
 * Chat cell for incoming group invites. It registers view type 44 with the incoming invite layout,
 * and on each bind runs the base cell binding before GroupInviteBinder fills the invite card.
 */
package im.cell.groupinvite;

import app.chat2.ChatItem;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.im.R;

import im.cell.base.BaseInItem;

public class GroupInviteInItem extends BaseInItem {
    @Override
    public int layoutId() {
        return R.layout.list_item_message_invite_group_in;
    }

    @Override
    public int viewType() {
        return 44;
    }

    @Override
    public void convert(DefaultViewHolder holder, ChatItem publicMessage, int i) {
        super.convert(holder, publicMessage, i);
        GroupInviteBinder.bindGroupInvite(holder, publicMessage, actionListener);
    }

}
