/*
 * Looks up each view of the background invite panel once, by id, beneath the given root and keeps
 * it in a final field, so callers reach the views without searching again. bind is the only entry:
 * it casts the root to ConstraintLayout, and the private constructor runs every lookup through
 * AvChatBinding.find, so a missing id stops construction with the field's name in the message.
 * AvChatBinding calls bind with the view it finds under av_bg_call_panel.
 */
package app.core.main.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import cn.lannenia.common.image.NetImageView;
import com.airbnb.lottie.LottieAnimationView;
import video.movieous.droid.player.ui.widget.VideoView;

import cn.lannenia.rose.R;

/**
 * Views of layout_av_chat_bg_call_panel.xml (the invite panel over a background image or video), bound from the included layout's root.
 */
public final class AvChatBgCallPanelBinding {
    /**
     * The panel root passed to bind; every other field lies beneath it, since each lookup searches
     * only this subtree.
     */
    public final ConstraintLayout rootView;
    public final NetImageView backgroundImage;
    public final VideoView videoView;
    public final LottieAnimationView acceptLottie;
    public final NetImageView avatar;
    public final ImageView cancelButton;
    public final LinearLayout countDownLayout;
    public final ProgressBar countDownProgress;
    public final TextView countDownText;
    public final TextView dotsText;
    public final LinearLayout infoLayout;
    public final ImageView maskButton;
    public final TextView maskLabel;
    public final TextView nickName;
    public final TextView pickUpTips;
    public final NetImageView realAuthImage;
    public final TextView statusText;
    public final TextView tagsText;

    /**
     * Lookups run in field order and stop at the first missing id. A view whose class differs from
     * its field's type fails with a ClassCastException at its assignment, because find's generic
     * result is cast to the field type at the call site.
     */
    private AvChatBgCallPanelBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        backgroundImage = AvChatBinding.find(rootView, R.id.av_bg_background_image, "backgroundImage");
        videoView = AvChatBinding.find(rootView, R.id.av_bg_video_view, "videoView");
        acceptLottie = AvChatBinding.find(rootView, R.id.lottie_accept, "acceptLottie");
        avatar = AvChatBinding.find(rootView, R.id.av_bg_avatar, "avatar");
        cancelButton = AvChatBinding.find(rootView, R.id.iv_accept_cancel, "cancelButton");
        countDownLayout = AvChatBinding.find(rootView, R.id.av_bg_count_down_layout, "countDownLayout");
        countDownProgress = AvChatBinding.find(rootView, R.id.av_bg_count_down_progress, "countDownProgress");
        countDownText = AvChatBinding.find(rootView, R.id.av_bg_count_down_text, "countDownText");
        dotsText = AvChatBinding.find(rootView, R.id.av_bg_dots_text, "dotsText");
        infoLayout = AvChatBinding.find(rootView, R.id.av_bg_info_layout, "infoLayout");
        maskButton = AvChatBinding.find(rootView, R.id.iv_accept_mask, "maskButton");
        maskLabel = AvChatBinding.find(rootView, R.id.av_bg_mask_label, "maskLabel");
        nickName = AvChatBinding.find(rootView, R.id.av_bg_nick_name, "nickName");
        pickUpTips = AvChatBinding.find(rootView, R.id.av_bg_pick_up_tips, "pickUpTips");
        realAuthImage = AvChatBinding.find(rootView, R.id.av_bg_real_auth_image, "realAuthImage");
        statusText = AvChatBinding.find(rootView, R.id.av_bg_status_text, "statusText");
        tagsText = AvChatBinding.find(rootView, R.id.av_bg_tags_text, "tagsText");
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The root must be a ConstraintLayout, or the cast throws ClassCastException before any lookup
     * runs.
     */
    public static AvChatBgCallPanelBinding bind(View rootView) {
        return new AvChatBgCallPanelBinding((ConstraintLayout) rootView);
    }
}
