/*
 * Holds the host, male and female video containers of a live room, and maps each role to its
 * container. ButterKnife fills the three container fields in the constructor; each container is
 * then tagged with its role and put in containerByRole, so the source view must contain all three.
 * Room data comes in through bindRoomInfo and bindMember, which set user info on the containers.
 * When a member's agora id has been registered through addActiveAgoraId, they also report the
 * binding to the ContainerListener given to setOnUpdateUserListener. Lookups by role and by agora
 * uid both read containerByRole.
 */
package cn.lannenia.rose.blinddate.live.helper;

import android.util.SparseIntArray;
import android.view.View;

import androidx.collection.ArrayMap;

import butterknife.ButterKnife;

import core.app.main.dating.live.role.LiveRole;

import cn.lannenia.rose.bean.LiveRoomInfo;
import cn.lannenia.rose.blinddate.live.view.AbsLiveViewContainer;

public class LiveViewWrapper {

    public AbsLiveViewContainer mContainerTop;

    public AbsLiveViewContainer mContainerLeft;

    public AbsLiveViewContainer mContainerRight;

    /**
     * Filled in the constructor with exactly three entries; the index-based loop in
     * getContainerByAgoraUid walks these values.
     */
    public ArrayMap<LiveRole, AbsLiveViewContainer> containerByRole = new ArrayMap<>();

    /**
     * Used as a set: keys are agora ids, and the stored value is always 1.
     */
    public SparseIntArray activeAgoraIds = new SparseIntArray();

    public LiveViewWrapper(View source) {

        // Must run before the setBindRole calls, because the container fields are null until
        // binding assigns them.
        ButterKnife.bind(this, source);

        mContainerTop.setBindRole(LiveRole.LIVE_ROLE_HOST);
        mContainerLeft.setBindRole(LiveRole.LIVE_ROLE_MAN);
        mContainerRight.setBindRole(LiveRole.LIVE_ROLE_WOMEN);

        putContainer(LiveRole.LIVE_ROLE_HOST, mContainerTop);
        putContainer(LiveRole.LIVE_ROLE_MAN, mContainerLeft);
        putContainer(LiveRole.LIVE_ROLE_WOMEN, mContainerRight);

    }

    public final void putContainer(LiveRole role, AbsLiveViewContainer container) {
        containerByRole.put(role, container);
    }

    /**
     * Linear scan of the keys. For example, after addActiveAgoraId(42), hasActiveAgoraId(42)
     * returns true and any other id returns false.
     */
    public final boolean hasActiveAgoraId(int agoraId) {
        boolean has = false;
        for (int i = 0; i < activeAgoraIds.size(); i++) {
            if (agoraId == activeAgoraIds.keyAt(i)) {
                has = true;
                break;
            }
        }
        return has;
    }

    public void setOnEventListener(AbsLiveViewContainer.EventListener listener) {
        mContainerTop.setOnEventListener(listener);
        mContainerLeft.setOnEventListener(listener);
        mContainerRight.setOnEventListener(listener);
    }

    public ContainerListener updateListener;


    public void setOnUpdateUserListener(ContainerListener listener) {
        updateListener = listener;
    }

    public AbsLiveViewContainer getContainer(LiveRole role) {
        return containerByRole.get(role);
    }

    /**
     * Returns the first container reporting the given uid. A uid of 0 never matches, so it always
     * yields null, even if a container reports 0.
     */
    public AbsLiveViewContainer getContainerByAgoraUid(long agoraUid) {
        AbsLiveViewContainer result = null;
        for (int i = 0; i < containerByRole.size(); i++) {
            AbsLiveViewContainer container = containerByRole.valueAt(i);
            if (container.getAgoraUid() == agoraUid && agoraUid != 0) {
                result = container;
                break;
            }
        }
        return result;
    }

    public void addActiveAgoraId(int agoraId) {
        activeAgoraIds.put(agoraId, 1);
    }

    /**
     * The role must be one of the three mapped roles, or getContainer returns null and the next
     * line fails. User info is set first, even when it is null. For a null member, the container
     * is reset and the listener is told it was bound. For a non-null member, the container is left
     * alone if it shows the current user live. Otherwise the previous user is released, and
     * listeners hear of the binding only if the member's agora id is already active.
     */
    public final void bindMember(LiveRole role, LiveRoomInfo.RoomMember member) {
        AbsLiveViewContainer container = getContainer(role);
        container.setUserInfo(member);
        if (member == null) {
            container.resetInfoView();
            notifyContainerBound(container);
        } else if (!container.isCurrentUserLive()) {
            if (container.getUserInfo() != null)
                container.release();
            if (hasActiveAgoraId(member.getAgoraId())) {
                notifyContainerBound(container);
                notifyUidBound(container, member.getAgoraId());
            }
        }
    }


    /**
     * A null room is ignored. The host container only gets its user info and sends no
     * notification, while the woman slot is bound before the man slot.
     */
    public void bindRoomInfo(LiveRoomInfo roomInfo) {
        if (roomInfo == null)
            return;
        /* refresh host member */
        getContainer(LiveRole.LIVE_ROLE_HOST)
                .setUserInfo(roomInfo.getHost());
        bindMember(LiveRole.LIVE_ROLE_WOMEN, roomInfo.getMember(LiveRole.LIVE_ROLE_WOMEN));
        bindMember(LiveRole.LIVE_ROLE_MAN, roomInfo.getMember(LiveRole.LIVE_ROLE_MAN));
    }


    /**
     * Both notify methods do nothing when no listener has been set.
     */
    public final void notifyUidBound(AbsLiveViewContainer container, int agoraId) {
        if (updateListener != null) {
            updateListener.onContainerUidBound(container, agoraId);
        }
    }

    public final void notifyContainerBound(AbsLiveViewContainer container) {
        if (updateListener != null) {
            updateListener.onContainerBound(container);
        }
    }

    /**
     * Sends onContainerBound again for all three containers, in host, woman, man order, without
     * changing their user info.
     */
    public void refreshContainers() {
        notifyContainerBound(getContainer(LiveRole.LIVE_ROLE_HOST));
        notifyContainerBound(getContainer(LiveRole.LIVE_ROLE_WOMEN));
        notifyContainerBound(getContainer(LiveRole.LIVE_ROLE_MAN));
    }

    /**
     * Callbacks are invoked from bindMember and refreshContainers. onContainerUidBound always
     * follows onContainerBound for the same container.
     */
    public interface ContainerListener {
        void onContainerBound(AbsLiveViewContainer container);

        void onContainerUidBound(AbsLiveViewContainer container, int agoraId);
    }
}
