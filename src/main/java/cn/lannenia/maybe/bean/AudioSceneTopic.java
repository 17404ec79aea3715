package cn.lannenia.maybe.bean;

/** A topic suggested for a scene's clip. */
public class AudioSceneTopic {
    public long id;
    public String content;
}
