package app.lib.main.trend.view;

import java.util.ArrayList;
import java.util.List;

import app.core.common.net.error.ApiError;
import cn.lannenia.common.bean.MediaItemBean;
import cn.lannenia.maybe.bean.TrendBean;
import cn.lannenia.maybe.bean.TrendPostImageWrapper;

/** The trend post screen as its presenter sees it. */
public interface TrendPostView {
    /** The grid's first rows (the chosen media and the "add" tile). */
    void showImageList(List<TrendPostImageWrapper> imageWrappers);

    void onImagesLoaded(List<TrendPostImageWrapper> imageWrappers);

    void onTrendPublished(TrendBean bean);

    /** The medium at position leaves the chosen list. */
    void onImageRemoved(int position);

    void onPostFailed(ApiError error);

    void openMediaViewer(ArrayList<MediaItemBean> imageList, int index);
}
