/*
 * Looks up the seat's name, info and follow views once, binds a LiveUserInfo and redraws from it
 * on refresh. Subclasses change only the details line, by overriding describe. The click handlers
 * read user and listener when tapped, so they do nothing until both are set, and stop once clear
 * nulls the user.
 */
package core.app.main.dating.live.widget;

import android.view.View;
import android.widget.TextView;

import cn.lannenia.rose.R;
import cn.lannenia.rose.blinddate.live.view.AbsLiveViewContainer;

import core.app.main.dating.live.LiveUserInfo;

/**
 * The info row of a seat (views of its info_container): the user's name and details, a tap on the
 * name opens the user, the follow button adds them as a friend.
 */
public class BaseLiveInfoView implements LiveInfoView {
    public final View container;
    public final TextView name;
    public final TextView info;
    public final TextView follow;
    public LiveUserInfo user;
    public AbsLiveViewContainer.EventListener listener;

    public BaseLiveInfoView(View container) {
        this.container = container;
        name = container.findViewById(R.id.tv_live_name);
        info = container.findViewById(R.id.tv_live_info);
        follow = container.findViewById(R.id.tv_live_follow);
        name.setOnClickListener(v -> {
            if (listener != null && user != null) {
                listener.onUserClick(user);
            }
        });
        follow.setOnClickListener(v -> {
            if (listener != null && user != null) {
                // Asks for the opposite of the current followed state. The view does not change it
                // itself; setFriendShip redraws once the caller updates the user.
                listener.onFriendToggle(user, !user.isFollowed());
            }
        });
    }

    @Override
    public void bindUser(LiveUserInfo user) {
        this.user = user;
        refresh();
    }

    @Override
    public void refresh() {
        // Binding null ends up here, the same as calling clear.
        if (user == null) {
            clear();
            return;
        }
        // A refresh makes the container visible again, even after setVisible(false).
        container.setVisibility(View.VISIBLE);
        name.setText(user.getName());
        info.setText(describe(user));
        setFriendShip(user);
    }

    /** The details line under the name. */
    public CharSequence describe(LiveUserInfo user) {
        // An age of 25 gives "25岁"; an age of 0 or below gives an empty line.
        return user.getAge() > 0 ? user.getAge() + "岁" : "";
    }

    @Override
    public void clear() {
        user = null;
        name.setText("");
        info.setText("");
        // Clearing hides only the follow button and leaves the container visible.
        follow.setVisibility(View.GONE);
    }

    @Override
    public void setFriendShip(LiveUserInfo user) {
        // Follow shows only for another user who is not yet followed. Null, the own account or an
        // already followed user hide it.
        follow.setVisibility(user == null || user.isMySelf() || user.isFollowed() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setVisible(boolean visible) {
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOnEventListener(AbsLiveViewContainer.EventListener listener) {
        this.listener = listener;
    }
}
