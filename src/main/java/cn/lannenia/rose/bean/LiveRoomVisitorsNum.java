/*
 * Keeps per-sex totals and apply counts for one chat room. The fields are filled either one at a
 * time through the setters or all at once from an ApplyBlindChangeAttachment.
 */
package cn.lannenia.rose.bean;

import cn.lannenia.im.custom.command.ApplyBlindChangeAttachment;

//房间内申请统计实体
public class LiveRoomVisitorsNum {
    public int female = 0;
    public int male =0;
    public int male_apply = 0;
    public int female_apply = 0;
    public String chat_room_id = "";

    public int getMale_apply() {
        return male_apply;
    }

    public void setMale_apply(int male_apply) {
        this.male_apply = male_apply;
    }

    public int getFemale() {
        return female;
    }

    public void setFemale(int female) {
        this.female = female;
    }

    public int getMale() {
        return male;
    }

    public void setMale(int male) {
        this.male = male;
    }

    public int getFemale_apply() {
        return female_apply;
    }

    public void setFemale_apply(int female_apply) {
        this.female_apply = female_apply;
    }

    /**
     * Copies the *_total values into female and male and the *_num values into the apply counts,
     * and replaces the chat room id; a null attachment throws NullPointerException.
     */
    public void setApplyAttch(ApplyBlindChangeAttachment chatRoomVisitorsNum) {
        this.female = chatRoomVisitorsNum.female_total;
        this.male = chatRoomVisitorsNum.male_total;
        this.female_apply = chatRoomVisitorsNum.female_num;
        this.male_apply = chatRoomVisitorsNum.male_num;
        this.chat_room_id = chatRoomVisitorsNum.chat_room_id;
    }
}
