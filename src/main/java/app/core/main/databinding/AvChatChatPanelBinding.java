/*
 * Binds the in-call panel's views, one final field per view, found by id beneath the panel root
 * that AvChatBinding passes in from av_chat_panel. As with the other panel bindings, bind casts
 * the root to ConstraintLayout and the private constructor resolves every field through
 * AvChatBinding.find, so the object exists only when each listed view is present with a type
 * matching its field. It holds plain view references and keeps no state of its own; callers read
 * and change the views through these fields.
 */
package app.core.main.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import cn.lannenia.common.image.NetImageView;
import com.airbnb.lottie.LottieAnimationView;

import cn.lannenia.rose.R;

/**
 * Views of layout_av_chat_chat_panel.xml (the in-call panel), bound from the included layout's root.
 */
public final class AvChatChatPanelBinding {
    /**
     * The panel root; every other field is a descendant of it, since each lookup searches only
     * this subtree.
     */
    public final ConstraintLayout rootView;
    public final FrameLayout localVideoContainer;
    public final FrameLayout gameContainer;
    public final NetImageView avatar;
    public final ImageView beautyButton;
    public final TextView beautyLabel;
    public final LinearLayout beautyLayout;
    public final LinearLayout bottomBar;
    public final ImageView cancelButton;
    public final TextView diamondLessText;
    public final TextView durationText;
    public final RecyclerView emojiList;
    public final ImageView gameButton;
    public final ImageView gameModeBeauty;
    public final LottieAnimationView gameModeGift;
    public final TextView gameTips;
    public final LottieAnimationView giftLottie;
    public final ImageView maskButton;
    public final TextView maskTip;
    public final ImageView miniButton;
    public final TextView nickName;
    public final NetImageView oneKeyGiftIcon;
    public final LinearLayout oneKeyGiftLayout;
    public final TextView oneKeyGiftName;
    public final LinearLayout rechargeBar;
    public final TextView rechargeText;
    public final TextView redPackageButton;
    public final LinearLayout redPackageLayout;
    public final TextView redPackageStatus;
    public final TextView remindText;
    public final ImageView reportButton;
    public final TextView rewardCountdown;
    public final ImageView speakerButton;
    public final TextView speakerLabel;
    public final TextView statusText;
    public final ImageView topicButton;
    public final LinearLayout topicLayout;
    public final TextView topicText;
    public final LinearLayout videoControls;

    /**
     * Lookups run in field order and stop at the first missing id, so the thrown message names
     * only that one field even if several are missing.
     */
    private AvChatChatPanelBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        localVideoContainer = AvChatBinding.find(rootView, R.id.av_chat_local_video_container, "localVideoContainer");
        gameContainer = AvChatBinding.find(rootView, R.id.av_chat_game_container, "gameContainer");
        avatar = AvChatBinding.find(rootView, R.id.av_chat_avatar, "avatar");
        beautyButton = AvChatBinding.find(rootView, R.id.iv_chat_beauty_setting, "beautyButton");
        beautyLabel = AvChatBinding.find(rootView, R.id.av_chat_beauty_label, "beautyLabel");
        beautyLayout = AvChatBinding.find(rootView, R.id.av_chat_beauty_layout, "beautyLayout");
        bottomBar = AvChatBinding.find(rootView, R.id.av_chat_bottom_bar, "bottomBar");
        cancelButton = AvChatBinding.find(rootView, R.id.iv_chat_cancel, "cancelButton");
        diamondLessText = AvChatBinding.find(rootView, R.id.av_chat_diamond_less_text, "diamondLessText");
        durationText = AvChatBinding.find(rootView, R.id.av_chat_duration_text, "durationText");
        // emojiList is a RecyclerView; the binding only finds it, so the caller must set an
        // adapter and a layout manager before it shows any items.
        emojiList = AvChatBinding.find(rootView, R.id.av_chat_emoji_list, "emojiList");
        gameButton = AvChatBinding.find(rootView, R.id.iv_chat_game, "gameButton");
        // Several fields read ids without the av_chat_ prefix (iv_chat_..., game_mode_...,
        // lottie_chat_gift, iv_mask, tv_recharge, iv_topics); the error message from find carries
        // the field name given here, not the id.
        gameModeBeauty = AvChatBinding.find(rootView, R.id.game_mode_beauty_setting_iv, "gameModeBeauty");
        gameModeGift = AvChatBinding.find(rootView, R.id.game_mode_lottie_chat_gift, "gameModeGift");
        gameTips = AvChatBinding.find(rootView, R.id.av_chat_game_tips, "gameTips");
        // giftLottie and gameModeGift are both LottieAnimationViews but are found by different
        // ids, so they are separate views.
        giftLottie = AvChatBinding.find(rootView, R.id.lottie_chat_gift, "giftLottie");
        maskButton = AvChatBinding.find(rootView, R.id.iv_mask, "maskButton");
        maskTip = AvChatBinding.find(rootView, R.id.av_chat_mask_tip, "maskTip");
        miniButton = AvChatBinding.find(rootView, R.id.iv_chat_mini, "miniButton");
        nickName = AvChatBinding.find(rootView, R.id.av_chat_nick_name, "nickName");
        oneKeyGiftIcon = AvChatBinding.find(rootView, R.id.av_chat_one_key_gift_icon, "oneKeyGiftIcon");
        oneKeyGiftLayout = AvChatBinding.find(rootView, R.id.av_chat_one_key_gift_layout, "oneKeyGiftLayout");
        oneKeyGiftName = AvChatBinding.find(rootView, R.id.av_chat_one_key_gift_name, "oneKeyGiftName");
        rechargeBar = AvChatBinding.find(rootView, R.id.av_chat_recharge_bar, "rechargeBar");
        rechargeText = AvChatBinding.find(rootView, R.id.tv_recharge, "rechargeText");
        redPackageButton = AvChatBinding.find(rootView, R.id.av_chat_red_package_button, "redPackageButton");
        redPackageLayout = AvChatBinding.find(rootView, R.id.av_chat_red_package_layout, "redPackageLayout");
        redPackageStatus = AvChatBinding.find(rootView, R.id.av_chat_red_package_status, "redPackageStatus");
        remindText = AvChatBinding.find(rootView, R.id.av_chat_remind_text, "remindText");
        reportButton = AvChatBinding.find(rootView, R.id.iv_chat_report, "reportButton");
        rewardCountdown = AvChatBinding.find(rootView, R.id.av_chat_reward_countdown, "rewardCountdown");
        speakerButton = AvChatBinding.find(rootView, R.id.iv_chat_speaker, "speakerButton");
        speakerLabel = AvChatBinding.find(rootView, R.id.av_chat_speaker_label, "speakerLabel");
        statusText = AvChatBinding.find(rootView, R.id.av_chat_status_text, "statusText");
        topicButton = AvChatBinding.find(rootView, R.id.iv_topics, "topicButton");
        topicLayout = AvChatBinding.find(rootView, R.id.av_chat_topic_layout, "topicLayout");
        topicText = AvChatBinding.find(rootView, R.id.av_chat_topic_text, "topicText");
        // videoControls is the last lookup, so when it throws, every field before it was already
        // found.
        videoControls = AvChatBinding.find(rootView, R.id.av_chat_video_controls, "videoControls");
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The root must be a ConstraintLayout, else the cast throws ClassCastException before any
     * lookup; the view passed is the included panel's root, not the whole call screen.
     */
    public static AvChatChatPanelBinding bind(View rootView) {
        return new AvChatChatPanelBinding((ConstraintLayout) rootView);
    }
}
