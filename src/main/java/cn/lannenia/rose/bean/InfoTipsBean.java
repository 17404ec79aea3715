/*
 * A tip with text, a button label, a target url, and a stat_content string that is null by
 * default.
 */
package cn.lannenia.rose.bean;

public class InfoTipsBean {

    public String content = "";
    public String button_desc = "";
    public String url = "";
    public String stat_content;


}
