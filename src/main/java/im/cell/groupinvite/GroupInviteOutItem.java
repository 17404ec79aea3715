/*
 * Chat cell for outgoing group invites. It pairs view type 45 with the outgoing invite layout, and
 * after the base outgoing binding hands the card to GroupInviteBinder.
 */
package im.cell.groupinvite;

import app.chat2.ChatItem;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.im.R;

import im.cell.base.BaseOutItem;

public class GroupInviteOutItem extends BaseOutItem {
    @Override
    public int layoutId() {
        return R.layout.list_item_message_invite_group_out;
    }

    @Override
    public int viewType() {
        return 45;
    }

    @Override
    public void convert(DefaultViewHolder holder, ChatItem item, int position) {
        super.convert(holder, item, position);
        GroupInviteBinder.bindGroupInvite(holder, item, actionListener);
    }
}
