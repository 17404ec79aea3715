/*
 * Presents one combined entry in the conversation list, such as system notices, recommended trends
 * or interactions, and chooses its behaviour by the type string. Each getter reads the CombineBean
 * field and falls back to a per-type default when the bean is missing or the field is empty. It
 * always reports item type 2 and an empty message id, and two entries are equal when their contact
 * ids match.
 */
package app.chat.combine;

import android.text.TextUtils;

import app.chat2.BaseChatMessage;

import cn.lannenia.maybe.bean.CombineBean;
import cn.lannenia.rose.R;

public class CombineConversation extends BaseChatMessage {
    public CombineBean bean;
    /**
     * Replaced in the constructor and may become null there; the literal-first equals calls below
     * keep a null type from throwing.
     */
    public String type = "";

    public CombineConversation(CombineBean b, String type) {
        super();
        bean = b;
        this.type = type;
    }

    @Override
    public int getItemType() {
        return 2;
    }

    /**
     * Maps the type to a route-like id, for example "INTERACTIVE" gives "/message/interactive"; a
     * null bean, "news_account" or any unknown type gives "".
     */
    @Override
    public String getContactId() {
        String id = "";
        if (bean != null) {
            if ("SYSTEM_NOTICE".equals(type)) {
                id = "/message/system_notice";
            } else if ("RECOMMEND_TREND".equals(type)) {
                id = "/trend/trend_recommend";
            } else if ("INTERACTIVE".equals(type)) {
                id = "/message/interactive";
            } else if ("not_reply_notice".equals(type)) {
                id = "/message/not_reply";
            } else if ("news_account".equals(type)) {
                // 消息号没有联系人 id
            }
        }
        return id;
    }

    @Override
    public String getMessageId() {
        return "";
    }

    /**
     * Returns either the bean's icon string or a drawable resource id; when the icon is empty and
     * the type is unknown, the empty or null icon itself is returned.
     */
    @Override
    public Object getAvatar() {
        String icon = null;
        if (bean != null) {
            icon = bean.icon;
        }
        if (icon == null || TextUtils.isEmpty(icon)) {
            if ("SYSTEM_NOTICE".equals(type)) {
                return R.drawable.msg_icon_system_notice;
            } else if ("RECOMMEND_TREND".equals(type)) {
                return R.drawable.msg_icon_recomment_trend;
            } else if ("INTERACTIVE".equals(type)) {
                return R.drawable.msg_icon_danmu;
            } else if ("not_reply_notice".equals(type)) {
                return R.drawable.msg_icon_not_reply;
            } else if ("news_account".equals(type)) {
                return R.drawable.icon_avatar_default;
            }
        }
        return icon;
    }

    /**
     * Uses the bean title when it is set, otherwise a fixed Chinese label for each known type; an
     * unknown type keeps the empty or null title.
     */
    @Override
    public String getNickName() {
        String name = "";
        if (bean != null) {
            name = bean.title;
        }
        if (TextUtils.isEmpty(name)) {
            if ("SYSTEM_NOTICE".equals(type)) {
                return "官方消息";
            } else if ("RECOMMEND_TREND".equals(type)) {
                return "推荐动态";
            } else if ("INTERACTIVE".equals(type)) {
                return "互动通知";
            } else if ("not_reply_notice".equals(type)) {
                return "未回复消息";
            } else if ("news_account".equals(type)) {
                return "消息号";
            }
        }
        return name;
    }

    /**
     * Falls back to a per-type placeholder; "INTERACTIVE" and "news_account" deliberately give an
     * empty preview.
     */
    @Override
    public CharSequence getMessage() {
        String content = "";
        if (bean != null) {
            content = bean.content;
        }
        if (TextUtils.isEmpty(content)) {
            if ("SYSTEM_NOTICE".equals(type)) {
                return "官方消息不容错过";
            } else if ("RECOMMEND_TREND".equals(type)) {
                return "暂无推荐动态";
            } else if ("INTERACTIVE".equals(type)) {
                return "";
            } else if ("not_reply_notice".equals(type)) {
                return "没回复你的人都在这里哦";
            } else if ("news_account".equals(type)) {
                return "";
            }
        }
        return content;
    }

    @Override
    public boolean showUnreadNum() {
        return true;
    }

    @Override
    public int getUnreadNum() {
        // Reports 0 when there is no bean.
        return bean != null ? bean.unread : 0;
    }

    /**
     * Changes the shared bean itself, so anything holding the same CombineBean also sees 0 unread.
     */
    public void clearUnread() {
        if (bean != null) {
            bean.unread = 0;
        }
    }

    /**
     * Compares only contact ids, so a null bean, "news_account" and unknown types all give "" and
     * compare equal; other objects fall back to the base equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof CombineConversation) {
            return TextUtils.equals(((CombineConversation) o).getContactId(), getContactId());
        }
        return super.equals(o);
    }

    public String getScheme() {
        return bean.scheme;
    }
}
