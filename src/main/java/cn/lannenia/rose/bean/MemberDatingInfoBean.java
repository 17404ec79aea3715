/*
 * Extends DatingInfoBean with a free-text remark.
 */
package cn.lannenia.rose.bean;

//本次匹配男嘉宾约会信息
public class MemberDatingInfoBean extends DatingInfoBean {
    public String remark;
}
