package cn.lannenia.maybe.bean;

import java.util.List;

/** A scene to record in: its short name, the longest clip (ms) and example topics to talk about. */
public class AudioSceneDetails {
    public long id;
    public String short_name;
    public long max_duration;
    public List<AudioSceneTopic> topic_examples;
}
