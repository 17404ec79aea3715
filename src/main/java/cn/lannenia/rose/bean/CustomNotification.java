/*
 * Describes a custom notification as a msg_type plus nested msg_data, which holds a room id and
 * guest and host summaries. Every value, including uid, age and height, is a String, so callers
 * convert them when they need numbers.
 */
package cn.lannenia.rose.bean;

public class CustomNotification {
    public String msg_type;

    public MsgDataBean msg_data;

    public static class MsgDataBean {
        public String room_id;
        public GuestBean guest;
        public HostBean host;

        /**
         * Nested separately from the package-level GuestBean and HostBean, which have different
         * fields and types.
         */
        public static class GuestBean {
            public String uid;
            public String nick_name;
            public String address;
            public String height;
            public String age;
            public String avatar;
        }

        public static class HostBean {
            public String uid;
            public String nick_name;
            public String avatar;
        }
    }
}
