/*
 * Base FrameLayout for one seat in a live room: a video view at the bottom, an overlay that shows
 * an empty-seat placeholder, and an info view describing the seated user. Construction calls init,
 * which inflates the subclass layout, creates the overlay and info view, lets the subclass finish
 * its setup and leaves the seat in the empty state. setUserInfo and the live-view methods then
 * move the seat between empty and occupied: setLiveView hides the placeholder, while
 * removeLiveView and a null user bring it back. The EventListener given to the container is also
 * handed to the info view.
 */
package cn.lannenia.rose.blinddate.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import core.app.main.dating.live.LiveUserInfo;
import core.app.main.dating.live.role.LiveRole;
import core.app.main.dating.live.widget.LiveEmptyOverlay;
import core.app.main.dating.live.widget.LiveInfoView;
import core.app.main.dating.live.widget.LiveVideo;

import cn.lannenia.rose.bean.LiveRoomInfo;

/**
 * @summary 直播视图容器
 */
public abstract class AbsLiveViewContainer extends FrameLayout {
    /**
     * Created only when getLayoutId is non-zero; it is added after the inflated layout, so it sits
     * above it.
     */
    public LiveEmptyOverlay overlay;
    public LiveUserInfo userInfo;
    public LiveVideo liveView;
    public EventListener eventListener;
    public LiveInfoView infoView;
    /**
     * Role this seat is bound to; subclasses read it, for example when the overlay is tapped.
     */
    public LiveRole bindRole ;

    public interface EventListener {
        void onRoleChanged(LiveRole bindRole);
        void onGiftClick(LiveUserInfo liveUserInfo);
        void onUserClick(LiveUserInfo liveUserInfo);
        void onFriendToggle(LiveUserInfo liveUserInfo, boolean isFriend);
        void onReportClick(LiveUserInfo liveUserInfo);
        void onViewClick(View view,  LiveUserInfo liveUserInfo);
        void onInviteClick(LiveUserInfo liveUserInfo);

        void onKickClick(LiveUserInfo liveUserInfo);

        LiveRoomInfo getRoomInfo();
    }

    public final void setupChildViews() {
        this.overlay = new LiveEmptyOverlay(this);
        this.addView(this.overlay.getView());
        // The info view comes from the subclass, which looks up views in the layout just inflated.
        this.infoView = getInfoView();
    }

    public AbsLiveViewContainer(Context context) {
        this(context, null);
    }

    public AbsLiveViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsLiveViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs from the constructor, before subclass field initializers, so overrides of
        // getLayoutId, getInfoView and setupViews must not depend on subclass fields.
        init();
    }

    public AbsLiveViewContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public abstract void setupViews();

    public abstract LiveInfoView getInfoView();

    public abstract int getLayoutId();

    public void setUserInfo(LiveUserInfo userInfo) {
        this.userInfo = userInfo;
        this.refreshInfoView();
    }

    public final void init() {
        int layoutId = this.getLayoutId();
        if (layoutId != 0) {
            // Inflates into this container, so the layout's views become children of the seat.
            FrameLayout.inflate(getContext(), layoutId, this);
            setupChildViews();
        }
        this.setupViews();
        // Every seat starts cleared, with the empty placeholder visible.
        this.resetInfoView();
    }

    /**
     * 是否为当前用户
     */
    public boolean isCurrentUserLive() {
        // True only when both ids are non-zero and equal: a video uid of 42 with a user agora id
        // of 42 gives true, while 0 and 0 gives false.
        if (liveView != null && userInfo != null && liveView.agoraUid != 0
                && userInfo.getAgoraId() != 0
                && liveView.agoraUid == userInfo.getAgoraId()) {
            return true;
        }
        return false;
    }

    /**
     * 移除直播视图
     */
    public LiveVideo removeLiveView() {
        // Returns the detached video so the caller decides what to do with it; the seat is put
        // back into the empty state.
        LiveVideo oldLiveView = liveView;
        if (oldLiveView != null) {
            removeView(oldLiveView.view);
        }
        liveView = null;
        resetInfoView();
        return oldLiveView;
    }

    public final void refreshInfoView() {
        if (this.infoView != null) {
            // A null user is still passed to bindUser; after that, the view is cleared and the
            // placeholder is shown.
            this.infoView.bindUser(this.userInfo);
            if (this.userInfo == null) {
                resetInfoView();
            }
        }
    }

    /**
     * 销毁资源
     */
    public void release() {
       this.overlay.release();
       // The info view is refreshed only while a user is seated.
       if (userInfo != null && infoView != null) {
           this.infoView.refresh();
       }
    }

    public long getAgoraUid() {
       // 0 stands for no seated user; getUid follows the same rule.
       return (this.userInfo == null) ? 0 : this.userInfo.getAgoraId();
    }

    public LiveVideo getCurrentLiveView() {
        return liveView;
    }

    public long getUid() {
        return (this.userInfo == null) ? 0 : this.userInfo.getUid();
    }

    public LiveUserInfo getUserInfo() {
        return userInfo;
    }

    public void resetInfoView() {
        infoView.clear();
        overlay.showEmpty();
    }

    /**
     * Hides the placeholder and refreshes the info view; setLiveView calls this when a video is
     * attached.
     */
    public void pauseLiveView() {
        overlay.hideEmpty();
        infoView.refresh();
    }

    public void setBindRole(LiveRole bindRole) {
        this.bindRole = bindRole;
    }
    public void setEmptyIcon(int iconRes) {
        if (this.overlay != null) {
            overlay.setIcon(iconRes);
        }
    }

    public void setFriendShip(LiveUserInfo userInfo){
        if (infoView != null){
            infoView.setFriendShip(userInfo);
        }
    }

    public void setInfoViewVisible(boolean visible) {
        infoView.setVisible(visible);
    }

    /**
     * Index 0 puts the video beneath the overlay and info views. Any earlier video view is
     * detached first.
     */
    public void setLiveView(LiveVideo liveView) {
        // liveView must be non-null, since its view is added right after.
        pauseLiveView();
        if (this.liveView != null) {
            removeView(this.liveView.view);
        }
        this.liveView = liveView;
        addView(this.liveView.view, 0);
    }

    public void setOnEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
        // Forwards the listener so buttons in the info view report to the same handler; with no
        // info view, only the container keeps it.
        if (infoView != null) {
            infoView.setOnEventListener(eventListener);
        }
    }

}
