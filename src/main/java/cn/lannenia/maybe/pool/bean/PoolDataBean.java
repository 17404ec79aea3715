package cn.lannenia.maybe.pool.bean;

import java.util.List;

/** A user's pool: its members, the tasks they can be sent on and the titles they can be given. */
public class PoolDataBean {
    public List<PoolMember> members;
    public List<PoolTask> tasks;
    public List<PoolAppellation> appellations;
}
