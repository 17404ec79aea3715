/*
 * Fills a chat row from a group-invite command attachment. When the item carries a
 * GroupInviteAttach with a positive group id, it sets the tag and title text, loads the cover
 * image with a placeholder, and registers the invite container for the adapter's child-click
 * handling.
 */
package im.cell.groupinvite;

import app.core.common.MessageActionListener;
import app.chat2.ChatItem;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.im.R;
import cn.lannenia.im.custom.CommandAttachmentUtil;
import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.custom.command.GroupInviteAttach;

public class GroupInviteBinder {

    public static void bindGroupInvite(DefaultViewHolder helper, final ChatItem item, final MessageActionListener messageActionListener) {
        IAttachmentBean attachmentBean = CommandAttachmentUtil.getCommand(item);
        final GroupInviteAttach groupInviteAttach;
        if (attachmentBean instanceof GroupInviteAttach) {
            groupInviteAttach = (GroupInviteAttach) attachmentBean;
            // A zero or negative group id returns before any view is touched, so the tag, title,
            // image and click registration are left as they were.
            if (groupInviteAttach.group_id <= 0) {
                return;
            }
            // A null label or group name skips that setText, so the view keeps its previous text.
            if (groupInviteAttach.label != null) {
                helper.setText(R.id.tv_tag, groupInviteAttach.label);
            }
            if (groupInviteAttach.group_name != null) {
                helper.setText(R.id.tv_title, groupInviteAttach.group_name);
            }
            NetImageView imageView = helper.getView(R.id.iv_image);
            imageView.load(groupInviteAttach.cover, R.mipmap.img_loading_placeholder);
            helper.addOnClickListener(R.id.cs_invite_group);
        }
    }

}
