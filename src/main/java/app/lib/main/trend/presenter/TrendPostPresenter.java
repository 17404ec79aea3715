/*
 * Keeps the list of media chosen for a new trend post, turns it into grid rows with a trailing
 * empty "add" tile, and publishes the post as JSON. After initImageList or
 * handleSelectMediaResult, the images field is the very list the screen passed in. Changes the
 * screen makes to that list therefore appear on the next display(). postTrend takes media that are
 * already uploaded, as resource wrappers, and the result reaches the view through onTrendPublished
 * or onPostFailed.
 */
package app.lib.main.trend.presenter;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.error.ApiError;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;
import app.lib.main.trend.view.TrendPostView;
import cn.lannenia.common.bean.MediaItemBean;
import cn.lannenia.maybe.bean.TrendBean;
import cn.lannenia.maybe.bean.TrendPostImageWrapper;
import cn.lannenia.maybe.bean.UploadResourceWrapper;
import cn.lannenia.maybe.trend.adapter.TrendPostImageAdapter;

/**
 * The trend post screen's logic: keeps the screen's list of chosen media (at most 9, one video
 * alone), shows it with a trailing "add" tile while there is room, and publishes the trend.
 */
public class TrendPostPresenter {
    public static final int MAX_MEDIA = 9;

    private final TrendPostView view;
    /**
     * Once set, this points to the caller's list rather than a copy.
     */
    private List<TrendPostImageWrapper> images = new ArrayList<>();

    public TrendPostPresenter(TrendPostView view) {
        this.view = view;
    }

    /** The chosen media plus the "add" tile while fewer than 9 are chosen and none is a video. */
    private List<TrendPostImageWrapper> display() {
        // Copies the list so the add tile never gets into images itself.
        List<TrendPostImageWrapper> list = new ArrayList<>(images);
        boolean hasVideo = false;
        for (TrendPostImageWrapper w : images) {
            hasVideo |= w.is_video;
        }
        // Example: 8 pictures give 9 rows (8 plus the tile), 9 pictures give 9 rows and no tile,
        // and a single video gives just its own row.
        if (images.size() < MAX_MEDIA && !hasVideo) {
            // A wrapper made with the no-argument constructor stands for the add tile.
            list.add(new TrendPostImageWrapper());
        }
        return list;
    }

    public void initImageList(List<TrendPostImageWrapper> imageWrappers) {
        images = imageWrappers;
        view.showImageList(display());
    }

    /** Opens the viewer on the chosen media at position. */
    public void createMediaList(List<TrendPostImageWrapper> imageWrappers, int position) {
        ArrayList<MediaItemBean> items = new ArrayList<>();
        for (TrendPostImageWrapper w : imageWrappers) {
            // A picture gets an empty video url and the picture type; a video keeps its cover in
            // url, the clip in video_url, and type "VIDEO".
            items.add(new MediaItemBean(w.url, w.is_video ? w.video_url : "", w.is_video ? "VIDEO" : MediaItemBean.RESOURCE_TYPE_PICTURE));
        }
        view.openMediaViewer(items, position);
    }

    public void deleteImageData(TrendPostImageAdapter adapter, int position) {
        // display() reads images, so the row disappears from the grid only if the view removes it
        // from that same list.
        view.onImageRemoved(position);
        adapter.setNewData(display());
    }

    /** Adds what the picker returned: pictures, or one video with its cover. */
    public void handleSelectMediaResult(List<TrendPostImageWrapper> imageWrappers, List<String> list, String videoUrl, String videoCoverUrl) {
        images = imageWrappers;
        // A video takes precedence over any pictures passed with it, and it is added only when
        // nothing is chosen yet, so a video always stands alone.
        if (videoUrl != null && !videoUrl.isEmpty()) {
            if (imageWrappers.isEmpty()) {
                imageWrappers.add(new TrendPostImageWrapper(videoCoverUrl, videoUrl, true));
            }
        } else if (list != null) {
            for (String path : list) {
                // Pictures past 9 are dropped without notice; e.g. 7 chosen plus 4 picked keeps
                // only 2 of the new ones.
                if (imageWrappers.size() < MAX_MEDIA) {
                    imageWrappers.add(new TrendPostImageWrapper(path, null, false));
                }
            }
        }
        view.onImagesLoaded(display());
    }

    /** Publishes the trend; the view hears onTrendPublished or onPostFailed. */
    public void postTrend(String content, int charge, List<UploadResourceWrapper> resources) {
        // The cast requires the view to be a Context, and that context also drives the request
        // below.
        Context context = (Context) view;
        String body;
        try {
            JSONArray list = new JSONArray();
            for (UploadResourceWrapper r : resources) {
                // Each uploaded resource becomes an object with url, frame_url and resource_type;
                // org.json's put removes a key whose value is null.
                list.put(new JSONObject().put("url", r.url).put("frame_url", r.frame_url)
                        .put("resource_type", r.resource_type));
            }
            // The body looks like {"content":…,"charge":…,"resource_list":[…]}.
            body = new JSONObject().put("content", content).put("charge", charge)
                    .put("resource_list", list).toString();
        } catch (JSONException e) {
            // A null error here means the body could not be built; no request was sent.
            view.onPostFailed(null);
            return;
        }
        // Posts the JSON to TREND_POST with the common request parameters and parses the reply as
        // a TrendBean.
        new LifecycleRequestHelper(context).request(ApiClient.getInstance().postJson(ApiPaths.TREND_POST, body,
                new ApiRequest.RequestParamsBuilder().build(context), new ResponseType<>(TrendBean.class)),
                new ResponseCallback<TrendBean>() {
                    @Override
                    public void onSuccess(TrendBean data) {
                        view.onTrendPublished(data);
                    }

                    @Override
                    public void onFailure(ApiError e) {
                        view.onPostFailed(e);
                    }
                });
    }
}
