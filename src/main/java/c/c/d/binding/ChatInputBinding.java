/*
 * Holds typed references to the views of the chat input layout, resolved once from a root that is
 * already inflated. bind looks up each required ID in a fixed order. The first lookup that returns
 * null stops the search and throws a NullPointerException naming that view. Only when all
 * twenty-two lookups succeed does bind call the constructor, which just stores them. No inflate
 * method exists here, so the caller must inflate the layout and pass its root, which must itself
 * be a ConstraintLayout.
 */
package c.c.d.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lannenia.im.R;

import com.airbnb.lottie.LottieAnimationView;

public final class ChatInputBinding {
    /**
     * The root passed to bind, cast to ConstraintLayout; it is not looked up by ID, so it needs
     * none.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Each view field below is final and non-null when the binding is created through bind,
     * because bind throws before building an instance with any view missing.
     */
    @NonNull
    public final Barrier barrier;

    @NonNull
    public final ConstraintLayout csAction;

    @NonNull
    public final ConstraintLayout csContent;

    @NonNull
    public final EditText etMessage;

    @NonNull
    public final ImageView ivAudio;

    @NonNull
    public final ImageView ivAudioRecord;

    @NonNull
    public final ImageView ivEmoji;

    @NonNull
    public final ImageView ivGiftRedPoint;

    @NonNull
    public final ImageView ivGroupMuteAll;

    @NonNull
    public final ImageView ivGroupWealth;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final ImageView ivPlus;

    @NonNull
    public final ImageView ivRedPacket;

    @NonNull
    public final ImageView ivSecret;

    @NonNull
    public final ImageView ivSecretGuide;

    @NonNull
    public final ImageView ivTop;

    @NonNull
    public final ImageView ivVideo;

    @NonNull
    public final LinearLayout muteTipLayout;

    @NonNull
    public final LottieAnimationView lottieGift;

    @NonNull
    public final TextView tvAudioRecord;

    @NonNull
    public final TextView tvMuteTip;

    @NonNull
    public final TextView tvSend;

    /**
     * Assigns every argument to its field without checks; calling it directly instead of through
     * bind skips the missing-view check.
     */
    public ChatInputBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
                            @NonNull ConstraintLayout csAction, @NonNull ConstraintLayout csContent,
                            @NonNull EditText etMessage, @NonNull ImageView ivAudio,
                            @NonNull ImageView ivAudioRecord, @NonNull ImageView ivEmoji,
                            @NonNull ImageView ivGiftRedPoint, @NonNull ImageView ivGroupMuteAll,
                            @NonNull ImageView ivGroupWealth, @NonNull ImageView ivImage,
                            @NonNull ImageView ivPlus, @NonNull ImageView ivRedPacket,
                            @NonNull ImageView ivSecret, @NonNull ImageView ivSecretGuide,
                            @NonNull ImageView ivTop, @NonNull ImageView ivVideo,
                            @NonNull LinearLayout muteTipLayout,
                            @NonNull LottieAnimationView lottieGift, @NonNull TextView tvAudioRecord,
                            @NonNull TextView tvMuteTip, @NonNull TextView tvSend) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.csAction = csAction;
        this.csContent = csContent;
        this.etMessage = etMessage;
        this.ivAudio = ivAudio;
        this.ivAudioRecord = ivAudioRecord;
        this.ivEmoji = ivEmoji;
        this.ivGiftRedPoint = ivGiftRedPoint;
        this.ivGroupMuteAll = ivGroupMuteAll;
        this.ivGroupWealth = ivGroupWealth;
        this.ivImage = ivImage;
        this.ivPlus = ivPlus;
        this.ivRedPacket = ivRedPacket;
        this.ivSecret = ivSecret;
        this.ivSecretGuide = ivSecretGuide;
        this.ivTop = ivTop;
        this.ivVideo = ivVideo;
        this.muteTipLayout = muteTipLayout;
        this.lottieGift = lottieGift;
        this.tvAudioRecord = tvAudioRecord;
        this.tvMuteTip = tvMuteTip;
        this.tvSend = tvSend;
    }


    /**
     * findViewById searches the root and its descendants, so every ID must sit somewhere under
     * rootView; each call builds a new binding.
     */
    public static ChatInputBinding bind(@NonNull View rootView) {
        // Holds the name of the view being looked up, so after a break it names the one that was
        // not found.
        String missingId;
        // Labelled block used as a single failure exit: any break jumps past the return to the
        // throw below, and the block otherwise ends in return.
        missingId: {
            // The name is set before each lookup; e.g. if barrier and cs_action resolve but
            // cs_content is absent, missingId is "csContent" at the break and the message reads
            // "Missing required view with ID: csContent".
            missingId = "barrier";
            Barrier barrier = rootView.findViewById(R.id.barrier);
            if (barrier == null) {
                break missingId;
            }

            missingId = "csAction";
            ConstraintLayout csAction = rootView.findViewById(R.id.cs_action);
            if (csAction == null) {
                break missingId;
            }

            missingId = "csContent";
            ConstraintLayout csContent = rootView.findViewById(R.id.cs_content);
            if (csContent == null) {
                break missingId;
            }

            missingId = "etMessage";
            // Lookups run in this fixed order, so when several views are absent only the earliest
            // one is reported.
            EditText etMessage = rootView.findViewById(R.id.et_message);
            if (etMessage == null) {
                break missingId;
            }

            missingId = "ivAudio";
            ImageView ivAudio = rootView.findViewById(R.id.iv_audio);
            if (ivAudio == null) {
                break missingId;
            }

            missingId = "ivAudioRecord";
            ImageView ivAudioRecord = rootView.findViewById(R.id.iv_audio_record);
            if (ivAudioRecord == null) {
                break missingId;
            }

            missingId = "ivEmoji";
            ImageView ivEmoji = rootView.findViewById(R.id.iv_emoji);
            if (ivEmoji == null) {
                break missingId;
            }

            missingId = "ivGiftRedPoint";
            ImageView ivGiftRedPoint = rootView.findViewById(R.id.iv_gift_red_point);
            if (ivGiftRedPoint == null) {
                break missingId;
            }

            missingId = "ivGroupMuteAll";
            ImageView ivGroupMuteAll = rootView.findViewById(R.id.iv_group_mute_all);
            if (ivGroupMuteAll == null) {
                break missingId;
            }

            missingId = "ivGroupWealth";
            ImageView ivGroupWealth = rootView.findViewById(R.id.iv_group_wealth);
            if (ivGroupWealth == null) {
                break missingId;
            }

            missingId = "ivImage";
            ImageView ivImage = rootView.findViewById(R.id.iv_image);
            if (ivImage == null) {
                break missingId;
            }

            missingId = "ivPlus";
            ImageView ivPlus = rootView.findViewById(R.id.iv_plus);
            if (ivPlus == null) {
                break missingId;
            }

            missingId = "ivRedPacket";
            ImageView ivRedPacket = rootView.findViewById(R.id.iv_red_packet);
            if (ivRedPacket == null) {
                break missingId;
            }

            missingId = "ivSecret";
            ImageView ivSecret = rootView.findViewById(R.id.iv_secret);
            if (ivSecret == null) {
                break missingId;
            }

            missingId = "ivSecretGuide";
            ImageView ivSecretGuide = rootView.findViewById(R.id.iv_secret_guide);
            if (ivSecretGuide == null) {
                break missingId;
            }

            missingId = "ivTop";
            ImageView ivTop = rootView.findViewById(R.id.iv_top);
            if (ivTop == null) {
                break missingId;
            }

            missingId = "ivVideo";
            ImageView ivVideo = rootView.findViewById(R.id.iv_video);
            if (ivVideo == null) {
                break missingId;
            }

            // The reported name here is llMuteTip, after the layout ID, not muteTipLayout, the
            // field it fills.
            missingId = "llMuteTip";
            LinearLayout muteTipLayout = rootView.findViewById(R.id.ll_mute_tip);
            if (muteTipLayout == null) {
                break missingId;
            }

            // A view of another type under this ID fails the generic assignment with a
            // ClassCastException rather than reaching the null check.
            missingId = "lottieGift";
            LottieAnimationView lottieGift = rootView.findViewById(R.id.lottie_gift);
            if (lottieGift == null) {
                break missingId;
            }

            missingId = "tvAudioRecord";
            TextView tvAudioRecord = rootView.findViewById(R.id.tv_audio_record);
            if (tvAudioRecord == null) {
                break missingId;
            }

            missingId = "tvMuteTip";
            TextView tvMuteTip = rootView.findViewById(R.id.tv_mute_tip);
            if (tvMuteTip == null) {
                break missingId;
            }

            // The last lookup; passing it means every required view was found.
            missingId = "tvSend";
            TextView tvSend = rootView.findViewById(R.id.tv_send);
            if (tvSend == null) {
                break missingId;
            }

            // The cast requires the root itself to be a ConstraintLayout; any other root type
            // throws ClassCastException here, after all lookups succeeded.
            return new ChatInputBinding((ConstraintLayout) rootView, barrier, csAction, csContent,
                    etMessage, ivAudio, ivAudioRecord, ivEmoji, ivGiftRedPoint, ivGroupMuteAll,
                    ivGroupWealth, ivImage, ivPlus, ivRedPacket, ivSecret, ivSecretGuide, ivTop,
                    ivVideo, muteTipLayout, lottieGift, tvAudioRecord, tvMuteTip, tvSend);
        }
        // Reached only through a break, so missingId always holds the name set just before the
        // failed lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
