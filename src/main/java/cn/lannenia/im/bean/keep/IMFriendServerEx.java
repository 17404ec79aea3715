/*
 * Holds a friend's interaction, intimacy and reply values for a chat, and checks the intimacy
 * count against thresholds from remote config.
 */
package cn.lannenia.im.bean.keep;

import app.core.common.UrlHelper;

/**
 * 新聊天相关
 * 互关 查看是否解锁
 */
public class IMFriendServerEx {

    public int interact;

    public int intimacy_cnt;

    public int unlock = 0;

    public boolean canViewUnlockUser;

    public long close_friend_end_time;

    public int reply = -1;

    //最终是否解锁
    public boolean unlock() {
        return true;
    }

    //是否为亲密好友
    public boolean isIntimacyFriend() {
        // The config threshold is scaled by 100: a threshold of 1.5 becomes 150.0, so an
        // intimacy_cnt of 150 qualifies and 149 does not.
        return intimacy_cnt >= UrlHelper.getConfig().best_friend_threshold * 100.0F;
    }

    //是否展示亲密度
    public boolean showIntimacy() {
        return intimacy_cnt >= UrlHelper.getConfig().chat_page_intimacy_view_threshold * 100.0F;
    }

    public boolean isUnReply(boolean isShkf) {
        // reply starts at -1, so only an explicit 0 counts as unreplied.
        return isShkf && reply == 0;
    }

    public boolean isInteract() {
        return interact > 0;
    }
}
