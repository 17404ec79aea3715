/*
 * Binds each comment row with the avatar, nickname, time text and content. It registers child
 * clicks on the delete button, avatar and nickname so the hosting fragment's onItemChildClick can
 * handle them.
 */
package cn.lannenia.rose.home.ugc.comment;

import app.core.main.account.AccountUtils;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.CommentBean;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class CommentAdapter extends BaseQuickAdapter<CommentBean, DefaultViewHolder> {
    public CommentAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(DefaultViewHolder helper, CommentBean item) {
        NetImageView avatar = helper.getView(R.id.iv_comment_avatar);
        avatar.loadAvatar(item.avatar, R.drawable.ic_sy_default_man);

        helper.setText(R.id.tv_nick_name, item.nick);
        helper.setText(R.id.tv_release_time, item.time_desc);
        helper.setText(R.id.tv_content, item.content);
        // The delete button's visibility depends on whether the comment's uid equals the current
        // account uid.
        helper.setGone(R.id.tv_delete_comment, item.uid == AccountUtils.getUid());
        helper.addOnClickListener(R.id.tv_delete_comment, R.id.iv_comment_avatar, R.id.tv_nick_name);
    }
}
