/*
 * Holds a prompt asking the user to complete their profile, built from a map made by
 * AttachmentCreate.createTip, with normal text, a highlighted part and a click target; the type
 * string is fixed and setType ignores its argument.
 */
package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.IAttachmentBean;

import java.util.Map;

public class CompleteInfoAttachment implements IAttachmentBean {

    @Override
    public String getType() {
        return "COMPLETE_USER_INFO";
    }

    @Override
    public void setType(String type) {
    }

    public String normal_text = ""; // 一般文本内容
    public String highlight_text = ""; // 高亮文本内容；
    public String action_url = ""; // 点击跳转的路径

    /**
     * Each value is cast to String, so a non-String value throws ClassCastException and a missing
     * key replaces the empty default with null; the statistics-type entry is not read.
     */
    public CompleteInfoAttachment(Map<String, Object> map){
        normal_text = (String) map.get(AttachmentCreate.TIP_CONTENT);
        highlight_text = (String) map.get(AttachmentCreate.TIP_HIGH_LIGHT);
        action_url = (String) map.get(AttachmentCreate.TIP_ACTION_SCHEME);
    }

    public String getActionUrl() {
        return action_url;
    }

    public String getHighlightText() {
        return highlight_text;
    }

    public String getNormalText() {
        return normal_text;
    }

    public void setActionUrl(String actionUrl) {
        this.action_url = actionUrl;
    }

    public void setHighlightText(String highlightText) {
        this.highlight_text = highlightText;
    }

    public void setNormalText(String normalText) {
        this.normal_text = normalText;
    }

    /**
     * Always returns the complete-info type, whatever statistics type the source map held.
     */
    public int getstatisticsType(){
        return AttachmentCreate.STATISTICS_TYPE_COMPLETE_INFO;
    }
}
