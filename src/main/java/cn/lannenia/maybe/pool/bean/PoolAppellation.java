package cn.lannenia.maybe.pool.bean;

/** A title the pool's owner can give a member, with its badge picture. */
public class PoolAppellation {
    public String appellation;
    public String appellation_url;
}
