/*
 * Resolves the twelve child views of a chat-room or group card from its FrameLayout root once, in
 * the private constructor: avatar, title, tag text and icon, online tip container and text,
 * preview text, time, mute icon, unread badge and dot, and the click area. Both inflate overloads
 * lead to bind, which only casts and constructs, so a missing id leaves its field null instead of
 * throwing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.work.view.AvatarView;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;

/**
 * Holds the views of R.layout.recent_card (a chat-room or group card of the recent-contact list).
 */
public final class RecentCardBinding {
    @NonNull
    private final FrameLayout root;
    @NonNull
    public final AvatarView avatar;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView tagText;
    @NonNull
    public final NetImageView tagIcon;
    @NonNull
    public final LinearLayout onlineTipContainer;
    @NonNull
    public final TextView onlineTipText;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final ImageView muteIcon;
    @NonNull
    public final TextView unreadBadge;
    @NonNull
    public final View unreadDot;
    @NonNull
    public final View clickArea;

    /**
     * Private: instances come only from bind, directly or through inflate, so every lookup runs
     * against a FrameLayout root.
     */
    private RecentCardBinding(@NonNull FrameLayout root) {
        this.root = root;
        // Each findViewById searches the whole card tree; an id not present yields null for that
        // field.
        avatar = root.findViewById(R.id.avatar);
        titleText = root.findViewById(R.id.title_text);
        tagText = root.findViewById(R.id.tag_text);
        tagIcon = root.findViewById(R.id.tag_icon);
        onlineTipContainer = root.findViewById(R.id.online_tip_container);
        onlineTipText = root.findViewById(R.id.online_tip_text);
        contentText = root.findViewById(R.id.content_text);
        timeText = root.findViewById(R.id.time_text);
        muteIcon = root.findViewById(R.id.mute_icon);
        unreadBadge = root.findViewById(R.id.unread_badge);
        unreadDot = root.findViewById(R.id.unread_dot);
        clickArea = root.findViewById(R.id.click_area);
    }

    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static RecentCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecentCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Attach is false so bind gets the card root itself; with attach true inflate would return
        // the parent and the cast in bind would apply to it.
        View root = inflater.inflate(R.layout.recent_card, parent, false);
        if (attachToParent) {
            // Only when asked; parent must be non-null then.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecentCardBinding bind(@NonNull View rootView) {
        // rootView must be the card's FrameLayout root, or the cast throws ClassCastException.
        return new RecentCardBinding((FrameLayout) rootView);
    }
}
