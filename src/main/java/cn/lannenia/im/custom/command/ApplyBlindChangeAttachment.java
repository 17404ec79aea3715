/*
 * Carries a chat room's change in pending male and female applicant counts, the totals and the
 * applicant behind the change; the type string is fixed and setType ignores its argument.
 */
package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;

/**
 * Function:申请列表数量发生变化
 */
public class ApplyBlindChangeAttachment implements IAttachmentBean {

    @Override
    public String getType() {
        return "chat_room_apply_num_command";
    }

    @Override
    public void setType(String type) {
    }

    /**
     * Sets only the two change counts; totals, room id and applicant keep their defaults.
     */
    public ApplyBlindChangeAttachment(int male_num, int female_num) {
        this.male_num = male_num;
        this.female_num = female_num;
    }

    public ApplyBlindChangeAttachment(){}

    public int male_num = 0;//请求男盲嘉宾数量变化
    public int female_num = 0;//请求女盲嘉宾数量变化
    public int male_total = 0;//请求男盲申请总数
    public int female_total = 0;//请求女盲嘉宾总数

    public String chat_room_id = "";

    /**
     * Stays null unless filled in.
     */
    public ApplyUser apply_user;//申请的盲嘉宾信息

    public static class ApplyUser {
        public int sex;
        public long uid;
        public String nick_name;
        public String avatar;
    }
}
