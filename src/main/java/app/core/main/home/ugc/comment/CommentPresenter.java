/*
 * Each public method puts the content id into the request params and sends a GET or a POST through
 * ApiClient. It then routes success or failure to exactly one CommentView callback. All three
 * requests go through subscribe, which binds the request to the lifecycle provider when one is
 * given, so results from a request stop arriving once that owner's lifecycle ends.
 */
package app.core.main.home.ugc.comment;

import android.content.Context;

import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.Map;

import app.core.base.BasePresenter;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseParser;
import app.core.common.net.error.ApiException;
import app.core.main.api.RequestParams;
import cn.lannenia.rose.bean.BasePageBean;
import cn.lannenia.rose.bean.CommentBean;
import cn.lannenia.rose.bean.CommentResult;
import io.reactivex.Flowable;

/** Loads a post's comments a page at a time, publishes one and deletes one. */
public class CommentPresenter extends BasePresenter<CommentView> {
    public static final String COMMENT_LIST = "/rose/api/ugc/comment/list";
    public static final String COMMENT_ADD = "/rose/api/ugc/comment/add";
    public static final String COMMENT_DELETE = "/rose/api/ugc/comment/delete";

    /**
     * This may be null, and then requests run without being bound to any lifecycle.
     */
    private final LifecycleProvider<?> lifecycle;

    public CommentPresenter(LifecycleProvider<?> lifecycle, CommentView view) {
        super(view);
        this.lifecycle = lifecycle;
    }

    /**
     * The page is sent as given, and isRefresh is only passed back so the view can choose to
     * replace the list or append to it.
     */
    public void loadComments(Context context, long contentId, int page, final boolean isRefresh) {
        Map<String, Object> params = new RequestParams.Builder().put("id", contentId).put("page", page).build(context);
        Flowable<BasePageBean<CommentBean>> request = ApiClient.getInstance().get(COMMENT_LIST, params,
                new ResponseParser<>(BasePageBean.class, CommentBean.class));
        subscribe(request, new ResponseCallback<BasePageBean<CommentBean>>() {
            @Override
            public void onSuccess(BasePageBean<CommentBean> data) {
                // A null body yields a null list and is treated as having no more pages. Otherwise
                // isNoMore is the inverse of has_next, so has_next false gives isNoMore true.
                view.onCommentListLoaded(data == null ? null : data.content, isRefresh, data == null || !data.has_next);
            }

            @Override
            public void onError(ApiException e) {
                view.onCommentListFailed(e.getMessage());
            }
        });
    }

    public void publishComment(Context context, long contentId, String text) {
        Map<String, Object> params = new RequestParams.Builder().put("id", contentId).put("content", text).build(context);
        subscribe(ApiClient.getInstance().post(COMMENT_ADD, params, null, new ResponseParser<>(CommentResult.class)),
                new ResponseCallback<CommentResult>() {
                    @Override
                    public void onSuccess(CommentResult data) {
                        view.onPublishSuccess(data);
                    }

                    @Override
                    public void onError(ApiException e) {
                        view.onPublishFailed(e.getMessage());
                    }
                });
    }

    public void deleteComment(Context context, long contentId, final CommentBean comment) {
        // The comment must be non-null because its id is read here. The same object is handed back
        // in onDeleteSuccess so the view knows which row was removed.
        Map<String, Object> params = new RequestParams.Builder().put("id", contentId).put("comment_id", comment.id)
                .build(context);
        subscribe(ApiClient.getInstance().post(COMMENT_DELETE, params, null, new ResponseParser<>(CommentResult.class)),
                new ResponseCallback<CommentResult>() {
                    @Override
                    public void onSuccess(CommentResult data) {
                        view.onDeleteSuccess(comment, data);
                    }

                    @Override
                    public void onError(ApiException e) {
                        view.onDeleteFailed(e.getMessage());
                    }
                });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private <T> void subscribe(Flowable<T> request, ResponseCallback<T> callback) {
        if (lifecycle != null) {
            // The transformer from bindToLifecycle is not typed by T, so it is applied through a
            // raw FlowableTransformer, which is why the unchecked warnings are suppressed.
            request = request.compose((io.reactivex.FlowableTransformer) lifecycle.bindToLifecycle());
        }
        ApiClient.getInstance().subscribe(request, callback);
    }
}
