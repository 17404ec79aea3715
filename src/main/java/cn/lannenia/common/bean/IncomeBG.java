package cn.lannenia.common.bean;

import java.io.Serializable;

/**
 * The banner a user's entrance shows in a room: gradient colours, border, and images at both ends.
 */
public class IncomeBG implements Serializable {
    public String start_color;
    public String end_color;
    public String border_color;
    /** The colour of the user's name in the banner's text. */
    public String text_color;
    public String start_img;
    public String end_img;
}
