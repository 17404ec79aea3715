/*
 * Binds the views of the invite panel shown without a background, one final field per view, looked
 * up by id beneath the panel root. Its shape matches AvChatBgCallPanelBinding: bind casts the
 * root, the private constructor runs each lookup through AvChatBinding.find, and a missing id
 * aborts with the field's name. AvChatBinding builds it from the view it finds under
 * av_call_panel, so the fields are filled as soon as the call screen binding exists.
 */
package app.core.main.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import cn.lannenia.common.image.NetImageView;
import com.airbnb.lottie.LottieAnimationView;

import cn.lannenia.rose.R;

/**
 * Views of layout_av_chat_call_panel.xml (the invite panel without a background), bound from the included layout's root.
 */
public final class AvChatCallPanelBinding {
    public final ConstraintLayout rootView;
    public final TextView acceptLabel;
    public final LinearLayout acceptLayout;
    public final LottieAnimationView acceptLottie;
    public final NetImageView avatar;
    public final FrameLayout avatarFrame;
    public final ImageView cancelButton;
    public final TextView cancelLabel;
    public final TextView chargeTip;
    public final TextView extraTip;
    public final ImageView maskButton;
    public final TextView maskLabel;
    public final TextView nickName;
    public final TextView receiverHint;
    public final ImageView refuseButton;
    public final TextView refuseLabel;
    public final TextView tipText;

    /**
     * Lookups happen once here; the fields are final, so the binding holds these exact views for
     * its whole life and must be rebuilt if the panel is inflated again.
     */
    private AvChatCallPanelBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        acceptLabel = AvChatBinding.find(rootView, R.id.av_call_accept_label, "acceptLabel");
        acceptLayout = AvChatBinding.find(rootView, R.id.av_call_accept_layout, "acceptLayout");
        // acceptLottie reads lottie_match_accept here, while the background panel's field of the
        // same name reads lottie_accept; the two are separate views.
        acceptLottie = AvChatBinding.find(rootView, R.id.lottie_match_accept, "acceptLottie");
        avatar = AvChatBinding.find(rootView, R.id.av_call_avatar, "avatar");
        avatarFrame = AvChatBinding.find(rootView, R.id.av_call_avatar_frame, "avatarFrame");
        cancelButton = AvChatBinding.find(rootView, R.id.iv_match_cancel, "cancelButton");
        cancelLabel = AvChatBinding.find(rootView, R.id.av_call_cancel_label, "cancelLabel");
        chargeTip = AvChatBinding.find(rootView, R.id.av_call_charge_tip, "chargeTip");
        extraTip = AvChatBinding.find(rootView, R.id.av_call_extra_tip, "extraTip");
        maskButton = AvChatBinding.find(rootView, R.id.iv_match_mask, "maskButton");
        maskLabel = AvChatBinding.find(rootView, R.id.av_call_mask_label, "maskLabel");
        nickName = AvChatBinding.find(rootView, R.id.av_call_nick_name, "nickName");
        receiverHint = AvChatBinding.find(rootView, R.id.av_call_receiver_hint, "receiverHint");
        refuseButton = AvChatBinding.find(rootView, R.id.iv_match_refuse, "refuseButton");
        refuseLabel = AvChatBinding.find(rootView, R.id.av_call_refuse_label, "refuseLabel");
        tipText = AvChatBinding.find(rootView, R.id.av_call_tip_text, "tipText");
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * A root that is not a ConstraintLayout throws ClassCastException before any lookup.
     */
    public static AvChatCallPanelBinding bind(View rootView) {
        return new AvChatCallPanelBinding((ConstraintLayout) rootView);
    }
}
