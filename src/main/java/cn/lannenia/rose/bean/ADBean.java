/*
 * Holds one advertisement entry and supplies a banner widget with an image path through
 * getUrlPath. Its text fields default to empty strings.
 */
package cn.lannenia.rose.bean;

import core.lib.base.widget.banner.UrlPathProvider;

import java.util.List;

public class ADBean implements UrlPathProvider {
    public String title = "";
    public String source = "";
    public String url = "";
    public String content_model = "";
    public int layout;
    public boolean can_close;
    public boolean need_login;
    public List<String> images_list;
    public long id;

    @Override
    public String getUrlPath() {
        // Only the first image is used. A null or empty images_list yields an empty string rather
        // than null; e.g. ["a.png","b.png"] gives "a.png".
        if (null != images_list && images_list.size() > 0) {
            return images_list.get(0);
        }
        return "";
    }
}
