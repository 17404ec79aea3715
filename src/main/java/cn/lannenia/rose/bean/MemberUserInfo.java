/*
 * Pairs a member's dating conditions with the dating info for a match.
 */
package cn.lannenia.rose.bean;

public class MemberUserInfo {
    public DatingConditionBean dating_condition;
    public MemberDatingInfoBean dating_info; //本次匹配男嘉宾约会信息
}
