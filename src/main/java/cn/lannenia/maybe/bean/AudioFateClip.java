package cn.lannenia.maybe.bean;

/** An audio-fate clip the user saved: its scene's name, its topic, length (ms) and url. */
public class AudioFateClip {
    public String scene_name;
    public String topic;
    public long duration;
    public String url;
}
