package cn.lannenia.im.bean.keep;

import java.util.List;

/**
 * One group of sensitive words of a chat: a message containing any of words is blocked with
 * tip_text.
 */
public class ForbiddenWords {
    public List<String> words;
    public String tip_text;
}
