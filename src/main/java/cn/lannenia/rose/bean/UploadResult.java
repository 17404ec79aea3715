package cn.lannenia.rose.bean;

public class UploadResult {

    /**
     * Starts empty rather than null until a value is assigned.
     */
    public String url = "";

    /** The uploaded file's url (the audio-fate recorder's name for {@link #url}). */
    public String getFileUrl() {
        return url;
    }
}
