package cn.lannenia.common.bean;

/**
 * One SVGA animation to play full screen: its url, and for entrance effects the wealth badge and
 * nick of the user who entered.
 */
public class SVGADialogBean {
    public String url;
    public String wealth_pic;
    public String nick;

    public SVGADialogBean(String url) {
        this.url = url;
    }
}
