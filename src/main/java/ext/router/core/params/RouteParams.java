package ext.router.core.params;

import android.os.Bundle;

import cn.lannenia.common.bean.MediaItemBean;

import java.util.ArrayList;

/** Bundles of route parameters. */
public class RouteParams {
    public static final String KEY_URL = "url";
    public static final String KEY_MEDIA_LIST = "media_list";
    public static final String KEY_INDEX = "index";

    /** The page "url" for the web screen ("/web/activity"). */
    public static Bundle ofUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        return bundle;
    }

    /** The media viewer's ("/setting/media_viewer") items and the index it opens at. */
    public static Bundle forMediaViewer(ArrayList<MediaItemBean> items, int index) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_MEDIA_LIST, items);
        bundle.putInt(KEY_INDEX, index);
        return bundle;
    }
}
