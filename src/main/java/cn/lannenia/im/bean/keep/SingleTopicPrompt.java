package cn.lannenia.im.bean.keep;

import java.util.List;

/**
 * The topic prompts of a single chat: tabs (prompt_list) of prompts (tip_contents), and how many
 * prompts the user may still send (last_number).
 */
public class SingleTopicPrompt {
    public int last_number;
    public List<SinglePromptList> prompt_list;

    /** One tab of prompts. */
    public static class SinglePromptList {
        public String title;
        public List<TipContentsBean> tip_contents;
    }

    /** One prompt: its id (sent back when chosen) and text. */
    public static class TipContentsBean {
        public int id;
        public String title;
    }
}
