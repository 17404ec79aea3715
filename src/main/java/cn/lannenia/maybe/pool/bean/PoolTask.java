package cn.lannenia.maybe.pool.bean;

/** A task a member can be sent on: its key (task) and shown name. */
public class PoolTask {
    public String task;
    public String name;
}
