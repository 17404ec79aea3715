/*
 * One page of recent visitors with a has-next flag and a count of hidden visitors.
 */
package cn.lannenia.rose.bean;

import java.util.List;

public class RecentVisitorsPageBean {

    /** 是否还有下一页 true/false */
    public boolean has_next;
    /** 你没有被展示的访客数 */
    public int not_showing_num;
    public List<RecentVisitor> visitors;
}
