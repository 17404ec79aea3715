/*
 * Gathers the six child views of the gift banner into public final fields. bind casts the given
 * root to ConstraintLayout, then the private constructor fetches each child through
 * AvChatBinding.find with its av_gift_ id and the field's name, so every field is assigned once,
 * in declaration order.
 */
package app.core.main.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import cn.lannenia.common.image.NetImageView;

import cn.lannenia.rose.R;

/**
 * Views of layout_av_chat_gift_banner.xml (the banner of a received gift), bound from the included layout's root.
 */
public final class AvChatGiftBannerBinding {
    public final ConstraintLayout rootView;
    public final ImageView multiplyIcon;
    /**
     * Three separate image views named first, second and third sit next to multiplyIcon; their ids
     * differ only in that word.
     */
    public final ImageView digitFirst;
    public final ImageView digitSecond;
    public final ImageView digitThird;
    public final NetImageView giftIcon;
    public final TextView giftText;

    private AvChatGiftBannerBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        multiplyIcon = AvChatBinding.find(rootView, R.id.av_gift_multiply_icon, "multiplyIcon");
        digitFirst = AvChatBinding.find(rootView, R.id.av_gift_digit_first, "digitFirst");
        digitSecond = AvChatBinding.find(rootView, R.id.av_gift_digit_second, "digitSecond");
        digitThird = AvChatBinding.find(rootView, R.id.av_gift_digit_third, "digitThird");
        giftIcon = AvChatBinding.find(rootView, R.id.av_gift_gift_icon, "giftIcon");
        giftText = AvChatBinding.find(rootView, R.id.av_gift_gift_text, "giftText");
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Throws ClassCastException when rootView is not a ConstraintLayout.
     */
    public static AvChatGiftBannerBinding bind(View rootView) {
        return new AvChatGiftBannerBinding((ConstraintLayout) rootView);
    }
}
