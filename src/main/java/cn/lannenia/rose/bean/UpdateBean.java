/*
 * Plain data holder for an upgrade prompt's text, link and flags.
 */
package cn.lannenia.rose.bean;

public class UpdateBean {
    public String title;
    public boolean need_upgrade;
    public String content;
    public String link;
    public String btn_text;
    public boolean force;
}
