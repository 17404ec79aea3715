package cn.lannenia.maybe.message.group.bean;

/** The answer of the group check-in: the reputation it added. */
public class GroupReputationAdd {
    public Integer reputation;
}
