/*
 * Gathers the nine child views of the couples call panel into public final fields, so call code
 * reaches them without further lookups. bind is the only way in: it casts the given root to
 * ConstraintLayout, and the private constructor then fetches each child through
 * AvChatBinding.find, passing the view id and the field's name. A root of another class fails with
 * ClassCastException in bind before any child is fetched. getRoot hands back that same root.
 */
package app.core.main.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import cn.lannenia.common.image.NetImageView;
import com.airbnb.lottie.LottieAnimationView;

import cn.lannenia.rose.R;

/**
 * Views of layout_av_chat_couples_panel.xml (the couples audio call), bound from the included layout's root.
 */
public final class AvChatCouplesPanelBinding {
    /**
     * The root passed to bind, taken as given rather than found by id.
     */
    public final ConstraintLayout rootView;
    public final TextView cpTimeText;
    public final NetImageView leftAvatar;
    public final ImageView leftCircle;
    /**
     * The left and right sides mirror each other: each has an avatar, a circle and a props
     * animation, with ids that differ only by left or right.
     */
    public final LottieAnimationView leftPropsLottie;
    public final TextView loveValueText;
    public final RecyclerView propsList;
    public final NetImageView rightAvatar;
    public final ImageView rightCircle;
    public final LottieAnimationView rightPropsLottie;

    private AvChatCouplesPanelBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        cpTimeText = AvChatBinding.find(rootView, R.id.av_cp_cp_time_text, "cpTimeText");
        leftAvatar = AvChatBinding.find(rootView, R.id.av_cp_left_avatar, "leftAvatar");
        leftCircle = AvChatBinding.find(rootView, R.id.av_cp_left_circle, "leftCircle");
        leftPropsLottie = AvChatBinding.find(rootView, R.id.av_cp_left_props_lottie, "leftPropsLottie");
        loveValueText = AvChatBinding.find(rootView, R.id.av_cp_love_value_text, "loveValueText");
        propsList = AvChatBinding.find(rootView, R.id.av_cp_props_list, "propsList");
        rightAvatar = AvChatBinding.find(rootView, R.id.av_cp_right_avatar, "rightAvatar");
        rightCircle = AvChatBinding.find(rootView, R.id.av_cp_right_circle, "rightCircle");
        rightPropsLottie = AvChatBinding.find(rootView, R.id.av_cp_right_props_lottie, "rightPropsLottie");
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static AvChatCouplesPanelBinding bind(View rootView) {
        return new AvChatCouplesPanelBinding((ConstraintLayout) rootView);
    }
}
