package cn.lannenia.maybe.bean.func;

/** Whether the peer charges for voice and video calls. */
public class ChatPrice {
    public boolean call_audio;
    public boolean call_video;
}
