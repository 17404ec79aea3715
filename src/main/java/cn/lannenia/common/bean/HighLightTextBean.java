package cn.lannenia.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A text in which hl_parts are shown in hl_color (a colour string such as "#FF4F4F").
 */
public class HighLightTextBean implements Serializable {
    public String text;
    public List<String> hl_parts;
    public String hl_color;
}
