/*
 * Carries an invitation: room id, a host, and a guest that adds age, address and height to the
 * host's fields.
 */
package cn.lannenia.rose.bean;

public class InviteBlindBean {
    public static class Host {
        public long uid;
        public String nick_name = "";
        public String avatar;
    }

    public static class Guest extends Host {
        public String age = "";
        public String address = "";
        public String height = "";
    }

    public Host host;
    public Guest guest;
    public String room_id;
}
