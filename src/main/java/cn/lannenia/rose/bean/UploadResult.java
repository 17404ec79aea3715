package cn.lannenia.rose.bean;

public class UploadResult {

    /**
     * Starts empty rather than null until a value is assigned.
     */
    public String url = "";
}
