package cn.lannenia.maybe.bean;

/**
 * The splash advert: an image shown for view_time seconds, opening schema (labelled schema_text)
 * when tapped. id and view_time are absent in an empty answer.
 */
public class LaunchScreen {
    private Long id;
    private String image;
    private String schema;
    private String schema_text;
    private Integer view_time;

    public Long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getSchema() {
        return schema;
    }

    public String getSchema_text() {
        return schema_text;
    }

    public Integer getView_time() {
        return view_time;
    }
}
