/*
 * Shows one paged list of users: the star-mark list or another list type, chosen by the "type"
 * fragment argument. BaseListFragment drives paging through requestPage, and the presenter returns
 * results through showList, showError or showToast. Tapping the avatar of a user whose live_status
 * is positive opens that user's voice room; any other tap opens a chat. On the star-mark list, a
 * long press offers a menu action that asks the presenter to cancel the star, after which the list
 * reloads.
 */
package app.friend.startarget;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.lannenia.rose.view.EmptyView;
import app.core.base.mvp.ui.list.BaseListFragment;
import app.core.common.JsonObjectBuilder;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.error.ApiError;
import app.core.common.stat.EventReporter;
import app.core.common.toast.ToastUtil;
import app.message.list.ContextMenuItem;
import app.core.feature.chat.friend.bean.StarTargetBean;
import app.friend.startarget.contract.StarTargetView;
import app.core.feature.chat.friend.presenter.StarTargetPresenter;
import app.main.message.voiceroom.VoiceRoomHelper;
import app.core.main.message.voiceroom.VoiceRoomInfoRequest;
import app.chat.dialog.VoiceRoomLauncher;
import app.deeplink.Navigator;
import shared.core.app.view.EmptyViewUtils;
import app.core.main.popup.PopupMenuUtil;

import cn.lannenia.rose.bean.BasePageBean;
import cn.lannenia.maybe.bean.VoiceRoomCombineInfo;
import cn.lannenia.maybe.message.mate.adapter.StarTargetMessageAdapter;
import cn.lannenia.rose.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 星标对象
 */
public class StarTargetFragment extends BaseListFragment<StarTargetPresenter, StarTargetView, StarTargetBean, BaseViewHolder>
        implements StarTargetView {
    /**
     * Compared with "STAR_MARK" to choose the empty-view text and to decide whether a long press
     * shows the cancel menu.
     */
    public String listType = "";
    /**
     * Sent with the uid when a star is cancelled; nothing in this class changes it from 0.
     */
    public int targetType = 0;

    /**
     * Popup menu entry that acts as its own Runnable: getAction returns itself, and running it
     * cancels the star for the captured uid through postStarTarget.
     */
    public class CancelStarSignAction implements ContextMenuItem, Runnable {
        public long uid;

        public CancelStarSignAction(long uid) {
            this.uid = uid;
        }

        @Override
        public String getTitle() {
            return getString(R.string.cancel_star_sign);
        }

        @Override
        public Runnable getAction() {
            return this;
        }

        @Override
        public void run() {
            postStarTarget(uid);
        }
    }

    @Override
    public BaseQuickAdapter<StarTargetBean, BaseViewHolder> createAdapter() {
        return new StarTargetMessageAdapter();
    }

    @Override
    public Class<StarTargetPresenter> getPresenterClass() {
        return StarTargetPresenter.class;
    }

    @Override
    public Class<StarTargetView> getViewClass() {
        return StarTargetView.class;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        if (view.getId() == R.id.iv_avatar) {
            final StarTargetBean bean = getItemAt(position);
            if (bean == null) return;
            // Live path: it reports a click and an event carrying the uid as a string, then
            // fetches room info by voice_room_id with an empty second argument before entering the
            // room.
            if (bean.getLive_status() > 0) {
                EventReporter.reportClick(context, "xx_head");
                JsonObjectBuilder builder = JsonObjectBuilder.create();
                builder.put("uid", "" + bean.getUid());
                EventReporter.reportEvent(context, -1003L, 5, builder.build().toString());
                new VoiceRoomInfoRequest(this.context).requestRoomInfo(bean.getVoice_room_id(), "", new ResponseCallback<VoiceRoomCombineInfo>() {
                    @Override
                    public void onSuccess(VoiceRoomCombineInfo info) {
                        super.onSuccess(info);
                        // The lambda tells the navigator whether the room is already open; it
                        // checks only when the context is an Activity, and any exception is
                        // printed and answered with false.
                        Navigator.enterVoiceRoom(info, 0L, () -> {
                            boolean isOpen = false;
                            try {
                                if (StarTargetFragment.this.context instanceof Activity) {
                                    isOpen = VoiceRoomHelper.Companion.getInstance().isRoomOpened((Activity) StarTargetFragment.this.context, info.getVoice_room().getVoice_room_id());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return isOpen;
                        });
                    }

                    @Override
                    public void onError(ApiError error) {
                        super.onError(error);
                        // Error code 5150 launches the room directly through VoiceRoomLauncher
                        // instead of showing a toast; other errors show their message, or
                        // net_error when that message is empty.
                        if (error.getCode() == 5150) {
                            VoiceRoomLauncher launcher = new VoiceRoomLauncher(StarTargetFragment.this.context);
                            launcher.launch(bean.getVoice_room_id());
                        } else {
                            ToastUtil.show(StarTargetFragment.this.context, TextUtils.isEmpty(error.getMessage()) ? getString(R.string.net_error) : error.getMessage());
                        }
                    }
                });
            } else {
                // The avatar of a user who is not live behaves like a tap on the row.
                onItemClick(adapter, view, position);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        StarTargetBean bean = getItemAt(position);
        if (bean == null) return;
        Navigator.openChat(bean.getNick_name(), bean.getAvatar(), "", bean.getUid());
    }

    @Override
    public EmptyView createEmptyView() {
        // Only the exact value "STAR_MARK" gets null_star_mark; every other list type, including
        // the empty default, gets null_intimate_friend.
        return EmptyViewUtils.create(getContext(), getString(TextUtils.equals("STAR_MARK", listType) ? R.string.null_star_mark : R.string.null_intimate_friend));
    }

    /**
     * On the star-mark list the event is consumed even when no bean exists at that position; on
     * other lists false is returned, so the long press is not handled here.
     */
    @Override
    public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (listType.equals("STAR_MARK")) {
            StarTargetBean bean = getItemAt(position);
            if (bean != null) {
                PopupMenuUtil.show(context, view, new CancelStarSignAction(bean.getUid()));
            }
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // listType is read before super.onViewCreated and refreshList, so the first page request
        // already carries it.
        if (getArguments() != null) {
            listType = getArguments().getString("type");
        }
        super.onViewCreated(view, savedInstanceState);
        refreshList();
    }

    public final void postStarTarget(long uid) {
        // A uid of zero or below is ignored and no request is sent.
        if (uid > 0) {
            presenter.postStarTarget(uid, targetType);
        }
    }

    @Override
    public void showToast(String msg) {
        // The msg argument is ignored: the fixed cancel_text string is shown, then the list
        // reloads.
        ToastUtil.show(context, getString(R.string.cancel_text));
        refreshList();
    }

    @Override
    public void requestPage(boolean isReload, int page, boolean isLoadMore) {
        presenter.getMateUserList(listType, page, isReload);
    }

    @Override
    public void showList(BasePageBean<StarTargetBean> list, boolean isReload) {
        // A null page is dropped; otherwise its content, the reload flag and has_next go to
        // setPageData, which decides between replacing and appending.
        if (list != null) {
            setPageData(list.content, isReload, list.has_next);
        }
    }

    @Override
    public void showError(ApiError error) {
        // Every error takes the same path into the base onLoadFailed.
        onLoadFailed();
    }
}
