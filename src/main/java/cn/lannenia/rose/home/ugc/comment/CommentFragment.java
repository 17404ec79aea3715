/*
 * Lists the comments of one content item and lets the user publish and delete them. Arguments
 * supply the content id, content model and model. The CommentPresenter made in onCreate loads,
 * publishes and deletes, then calls back through the CommentView methods here. Those methods
 * update the list, show toasts, and post a CommentEvent on EventBus after each successful publish
 * or delete. Loading starts with an auto refresh once the view exists, and an empty result opens
 * the input dialog straight away.
 */
package cn.lannenia.rose.home.ugc.comment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.core.base.BasePresenter;
import app.core.base.mvp.ui.list.BaseListFragment;
import app.core.common.toast.ToastUtil;
import app.core.main.widget.input.listener.InputListener;
import app.core.main.dialog.ConfirmDialog;
import common.base.widget.dialog.ConfirmListener;
import app.core.main.dialog.InputDialog;
import app.core.main.event.CommentEvent;
import app.core.main.home.ugc.CommentStatsUtils;
import app.core.main.home.ugc.comment.CommentPresenter;
import app.core.main.home.ugc.comment.CommentView;
import lib.core.app.util.AnalyticsUtils;
import app.core.main.presenter.PresenterUtils;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.CommentBean;
import cn.lannenia.rose.bean.CommentResult;

import com.chad.library.adapter.base.BaseQuickAdapter;

import d.g.a.a.ChatParamsBuilder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentFragment extends BaseListFragment<BasePresenter, CommentView, CommentBean, DefaultViewHolder>
        implements CommentView {
    /**
     * Set by the view binding to the layout_comment view, whose click opens the publish dialog.
     */
    public View mButtonComment;

    /**
     * Stays 0 without arguments, and then loadData requests nothing.
     */
    public long contentId;
    public String contentModel;
    /**
     * A nonzero model turns on the stats report after a publish.
     */
    public int model;

    /**
     * Separate from the BasePresenter returned by createPresenter; every load, publish and delete
     * goes through this one.
     */
    public CommentPresenter presenter;

    public InputDialog publishDialog;

    @Override
    public void onCreate(Bundle argument) {
        super.onCreate(argument);
        // Both steps run in onCreate, before onViewCreated starts the first load, so the presenter
        // and contentId are ready when loadData runs.
        presenter = new CommentPresenter(this, this);
        readArguments();
    }

    public final void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            contentId = bundle.getLong("id");
            contentModel = bundle.getString("content_model");
            model = bundle.getInt("model");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Load-more is turned off; the list is filled by refreshes, the first started here and
        // later ones after each successful publish.
        setLoadMoreEnabled(false);
        autoRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_comment_list;
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public BasePresenter createPresenter() {
        return PresenterUtils.create(mContext);
    }

    @Override
    public BaseQuickAdapter<CommentBean, DefaultViewHolder> createAdapter() {
        return new CommentAdapter(R.layout.item_comment);
    }

    @Override
    public void onPublishFailed(String tips) {
        ToastUtil.show(mContext, tips);
    }

    @Override
    public void loadData(boolean isRefresh, int pageIndex, boolean isScrolling) {
        if (contentId != 0) {
            presenter.loadComments(mContext, contentId, pageIndex, isRefresh);
        }
    }

    @Override
    public void onCommentListLoaded(List<CommentBean> data, boolean isRefresh, boolean isNoMore) {
        // Null or empty data still goes to showListData first, then the input dialog opens so the
        // user can write the first comment.
        showListData(data, isRefresh, isNoMore);
        // show publish view if have not comments
        if (data == null || data.isEmpty()) {
            onPublishViewClicked();
        }
    }

    @Override
    public void onDeleteFailed(String tips) {
        ToastUtil.show(mContext, tips);
    }

    @Override
    public void onPublishSuccess(CommentResult result) {
        // isAdded guards against dismissing a dialog that is no longer attached.
        if (publishDialog != null && publishDialog.isAdded()) {
            publishDialog.dismiss();
        }
        if (model != 0) {
            CommentStatsUtils.report(mContext, model, "comment", contentId, "", "", contentModel);
        }
        // The list is reloaded rather than the new comment inserted, and the event carries
        // contentId and the result to other listeners.
        refresh();
        EventBus.getDefault().post(new CommentEvent(contentId, result));
    }

    @Override
    public void onCommentListFailed(String tips) {
        // The load is always marked failed, but an empty tip skips the toast.
        finishLoadFailed();
        if (!TextUtils.isEmpty(tips)) {
            ToastUtil.show(mContext, tips);
        }
    }

    @Override
    public void onDeleteSuccess(CommentBean commentBean, CommentResult result) {
        List<CommentBean> data = getListData();
        // indexOf uses CommentBean's equals; when the bean is not found, nothing is removed, but
        // the event is still posted.
        int index = data.indexOf(commentBean);
        if (index != -1) {
            data.remove(index);
            // Only the removed row is notified, so the rest of the list is not rebound.
            notifyItemRemoved(index);
        }
        EventBus.getDefault().post(new CommentEvent(contentId, result));
    }

    public final void showDeleteDialog(CommentBean bean) {
        ConfirmDialog deleteDialog = new ConfirmDialog(mContext);
        deleteDialog.setTitle(R.string.confirm_delete);
        deleteDialog.setConfirmListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                // The bean from the clicked row is passed through so that onDeleteSuccess can find
                // and remove it.
                presenter.deleteComment(mContext, contentId, bean);
            }
        });
        deleteDialog.showDialog();
    }

    public void onPublishViewClicked() {
        // The dialog is kept in publishDialog so onPublishSuccess can dismiss it; confirmed text
        // goes to publishComment with the current contentId.
        publishDialog = InputDialog.showDialog(getChildFragmentManager(),
                "", getString(R.string.write_comment), false, new InputListener() {
                    @Override
                    public void onInputConfirm(String context) {
                        presenter.publishComment(mContext, contentId, context);
                    }
                });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        int viewId = view.getId();
        // A null item or one of another type fails the instanceof check and is ignored.
        Object obj = adapter.getItem(position);
        if (!(obj instanceof CommentBean)) {
            return;
        }
        final CommentBean commentBean = (CommentBean) obj;
        if (viewId == R.id.tv_delete_comment) {
            showDeleteDialog(commentBean);
        } else if (viewId == R.id.iv_comment_avatar || viewId == R.id.tv_nick_name) {
            AnalyticsUtils.navigate("/me/info",
                    ChatParamsBuilder.forUser(commentBean.uid));
        }
    }
}
