package cn.lannenia.maybe.pool.bean;

/** One member of a user's pool: who, the task they are on and the title badge they were given. */
public class PoolMember {
    public Long uid;
    public String nick_name;
    public String avatar;
    /** The name of the task the member was sent on. */
    public String task_state;
    public String appellation_url;
}
