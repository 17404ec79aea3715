package com.example.work.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.lannenia.common.image.NetImageView;

/**
 * A user's avatar with its dress (a frame image drawn over it); the dress is hidden when the user
 * wears none.
 */
public class AvatarView extends FrameLayout {
    private final NetImageView avatar;
    private final NetImageView dress;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatar = new NetImageView(context);
        dress = new NetImageView(context);
        addView(avatar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(dress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dress.setVisibility(View.GONE);
    }

    /** src: the avatar's URL (or a drawable resource id); dressUrl: its dress, empty for none. */
    public void setAvatar(Object src, String dressUrl) {
        avatar.load(src);
        if (TextUtils.isEmpty(dressUrl)) {
            dress.setVisibility(View.GONE);
        } else {
            dress.setVisibility(View.VISIBLE);
            dress.loadImage(dressUrl);
        }
    }
}
