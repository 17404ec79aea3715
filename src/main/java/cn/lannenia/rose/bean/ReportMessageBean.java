/*
 * One message line in a report view: content, a type code and the self flag.
 */
package cn.lannenia.rose.bean;

public class ReportMessageBean {
    public boolean self;
    public int type;
    public String content;

    public ReportMessageBean(String content, int type, boolean self) {
        this.content = content;
        this.type = type;
        this.self = self;
    }
}
