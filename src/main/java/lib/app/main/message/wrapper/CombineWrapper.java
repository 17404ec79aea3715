/*
 * Adapts a CombineListBean to the RecentContactItem shape the message list binds: route and name
 * come from type_enum, message and unread count from the bean, and there is no avatar or uid. Item
 * type 2 sets these rows apart from contact rows.
 */
package lib.app.main.message.wrapper;

import app.chat2.RecentContactItem;
import app.core.common.AppContext;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.CombineListBean;

/**
 * A fixed entrance of the message list (system notices, interactive notices, greetings received,
 * visitors) built from one combine_list entry: its contact id is the route of its screen.
 */
public class CombineWrapper extends RecentContactItem {
    public CombineListBean bean;

    public CombineWrapper(CombineListBean bean) {
        // No IM contact backs this row, so the parent gets nulls and the getters below read the
        // bean.
        super(null, null);
        this.bean = bean;
    }

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public String getContactId() {
        // An unknown type gives an empty route; a null type_enum throws NullPointerException, as a
        // switch on a String does.
        switch (bean.type_enum) {
            case "SYSTEM_NOTICE":
                return "/message/system_notice";
            case "INTERACTIVE":
                return "/message/notice";
            case "LIKE_ME":
                return "/message/greet";
            case "VISITOR":
                return "/message/visitors";
            default:
                return "";
        }
    }

    @Override
    public String getNickName() {
        // Names are read from resources through the application context on each call; an unknown
        // type gives an empty name.
        switch (bean.type_enum) {
            case "SYSTEM_NOTICE":
                return AppContext.getContext().getString(R.string.text_system_notice);
            case "INTERACTIVE":
                return AppContext.getContext().getString(R.string.text_user_interactive_notice);
            case "LIKE_ME":
                return AppContext.getContext().getString(R.string.me_like);
            case "VISITOR":
                return AppContext.getContext().getString(R.string.text_recent_visitors);
            default:
                return "";
        }
    }

    @Override
    public String getAvatar() {
        return null;
    }

    @Override
    public CharSequence getMessage() {
        return bean.last_msg;
    }

    @Override
    public int getUnreadNum() {
        return bean.unread_num;
    }

    @Override
    public long getUid() {
        return 0;
    }

    /** The entrance was opened: its unread count is read. */
    public void onClicked() {
        // Only the in-memory bean changes; the row shows zero the next time it is bound.
        bean.unread_num = 0;
    }
}
