package cn.lannenia.maybe.bean;

/** A notice the server asks to show: its text, button text and the link the button opens. */
public class CommonNoticeDialogBean {
    public String desc;
    public String button_desc;
    public String scheme;
}
