package cn.lannenia.im.bean.keep;

/** The guide banner of a single chat: its title, description, link (schema) and type (reported when closed). */
public class ChatGuideInfoBean {
    public String title;
    public String desc;
    public String schema;
    public String type;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getSchema() {
        return schema;
    }

    public String getType() {
        return type;
    }
}
