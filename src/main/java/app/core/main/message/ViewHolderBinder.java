package app.core.main.message;

import com.chad.library.adapter.base.BaseViewHolder;

import app.core.common.time.TimeFormatter;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.LikeMeItem;
import cn.lannenia.rose.bean.RecentVisitor;

/** Fills the rows of the greeting and visitor lists; a tap on the avatar is a child click. */
public class ViewHolderBinder {

    /** A greeting row: who, the last greeting, when, and the unread count. */
    public static void bindLikeMe(BaseViewHolder helper, LikeMeItem item) {
        ((NetImageView) helper.getView(R.id.iv_avatar)).loadAvatar(item.getAvatar(), R.drawable.bg_avatar);
        helper.setText(R.id.tv_nick_name, item.getNickName());
        helper.setText(R.id.tv_content, item.last_msg);
        helper.setText(R.id.tv_time, TimeFormatter.format(item.time));
        helper.setText(R.id.tv_unread_count, String.valueOf(item.un_read_num));
        helper.setGone(R.id.tv_unread_count, item.un_read_num > 0);
        helper.addOnClickListener(R.id.iv_avatar);
    }

    /** A visitor row: who and when. */
    public static void bindVisitor(BaseViewHolder helper, RecentVisitor item) {
        ((NetImageView) helper.getView(R.id.iv_avatar)).loadAvatar(item.getAvatar(), R.drawable.bg_avatar);
        helper.setText(R.id.tv_nick_name, item.getNickName());
        helper.setText(R.id.tv_time, TimeFormatter.format(item.time));
    }
}
