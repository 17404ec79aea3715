/*
 * Resolves the eleven child views of the recent-contact list header from its LinearLayout root
 * once, in the private constructor: the system-notice entry and badge, the intimate and friend
 * entries, the ad banner, the live-users block with its title, more link and list, and the
 * chat-room and group containers. Both inflate overloads end in bind, which only casts and
 * constructs, so a missing id leaves its field null rather than failing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.base.view.banner.Banner;
import cn.lannenia.rose.R;

/**
 * Holds the views of R.layout.recent_header (the header of the recent-contact list).
 */
public final class RecentHeaderBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final View systemNoticeEntry;
    @NonNull
    public final TextView systemNoticeBadge;
    @NonNull
    public final TextView intimateEntry;
    @NonNull
    public final TextView friendEntry;
    @NonNull
    public final Banner adBanner;
    @NonNull
    public final LinearLayout liveUsersContainer;
    @NonNull
    public final TextView liveUsersTitle;
    @NonNull
    public final TextView liveUsersMore;
    @NonNull
    public final RecyclerView liveUserList;
    @NonNull
    public final LinearLayout chatRoomContainer;
    @NonNull
    public final LinearLayout groupContainer;

    private RecentHeaderBinding(@NonNull LinearLayout root) {
        this.root = root;
        // Typed as plain View, so only View members such as click listeners and visibility apply
        // to it without a cast.
        systemNoticeEntry = root.findViewById(R.id.system_notice_entry);
        systemNoticeBadge = root.findViewById(R.id.system_notice_badge);
        intimateEntry = root.findViewById(R.id.intimate_entry);
        friendEntry = root.findViewById(R.id.friend_entry);
        // Held as the Banner itself, so callers configure its pages directly through this field.
        adBanner = root.findViewById(R.id.ad_banner);
        liveUsersContainer = root.findViewById(R.id.live_users_container);
        liveUsersTitle = root.findViewById(R.id.live_users_title);
        liveUsersMore = root.findViewById(R.id.live_users_more);
        liveUserList = root.findViewById(R.id.live_user_list);
        chatRoomContainer = root.findViewById(R.id.chat_room_container);
        groupContainer = root.findViewById(R.id.group_container);
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static RecentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecentHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Attach is false so bind receives the header root; inflating with attach true would
        // return the parent instead.
        View root = inflater.inflate(R.layout.recent_header, parent, false);
        if (attachToParent) {
            // Only when asked; parent must be non-null then.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecentHeaderBinding bind(@NonNull View rootView) {
        // rootView must be the header's LinearLayout root, else the cast throws
        // ClassCastException.
        return new RecentHeaderBinding((LinearLayout) rootView);
    }
}
