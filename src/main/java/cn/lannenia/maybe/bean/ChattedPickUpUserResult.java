package cn.lannenia.maybe.bean;

import java.util.List;

/** Users the current user chatted with who are online now. */
public class ChattedPickUpUserResult {
    public List<User> user_infos;

    public boolean isEmpty() {
        return user_infos == null || user_infos.isEmpty();
    }

    /** One online user. */
    public static class User {
        public long uid;
        public String nick_name;
        public String avatar;
    }
}
