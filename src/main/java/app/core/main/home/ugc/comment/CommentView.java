package app.core.main.home.ugc.comment;

import java.util.List;

import cn.lannenia.rose.bean.CommentBean;
import cn.lannenia.rose.bean.CommentResult;

/** The comment list of a post, as its presenter sees it. */
public interface CommentView {
    void onCommentListLoaded(List<CommentBean> data, boolean isRefresh, boolean isNoMore);

    void onCommentListFailed(String tips);

    void onPublishSuccess(CommentResult result);

    void onPublishFailed(String tips);

    void onDeleteSuccess(CommentBean commentBean, CommentResult result);

    void onDeleteFailed(String tips);
}
