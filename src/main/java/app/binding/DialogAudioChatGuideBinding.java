/*
 * Holds the seventeen child views of the full-screen call-guide layout under its ConstraintLayout
 * root. Both inflate overloads funnel into bind, which looks up every id in a fixed order and
 * passes them all to the constructor, so a binding returned by bind exists only when every view
 * was found. The public constructor lets a caller build a binding from views it already holds,
 * skipping the lookups entirely.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;

import com.airbnb.lottie.LottieAnimationView;

import video.movieous.droid.player.ui.widget.VideoView;

/**
 * Holds the views of R.layout.dialog_audio_chat_guide, the full-screen call guide.
 */
public final class DialogAudioChatGuideBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final NetImageView ivCover;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final NetImageView ivAvatar;

  @NonNull
  public final TextView tvNick;

  @NonNull
  public final NetImageView realAuthIv;

  @NonNull
  public final TextView tagsTv;

  @NonNull
  public final ImageView pickUpTipsIv;

  @NonNull
  public final TextView pickUpTipsTv;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvConnecting;

  @NonNull
  public final NetImageView ivIconHintText;

  @NonNull
  public final TextView tvMatchText;

  @NonNull
  public final LottieAnimationView lottieAccept;

  @NonNull
  public final ImageView ivAcceptMask;

  @NonNull
  public final TextView tvAcceptMask;

  @NonNull
  public final ImageView btnCancel;

  /**
   * Stores the given views as they are, with no lookup and no check that they belong to root.
   */
  public DialogAudioChatGuideBinding(@NonNull ConstraintLayout root,
      @NonNull VideoView videoView,
      @NonNull NetImageView ivCover,
      @NonNull LinearLayout llInfo,
      @NonNull NetImageView ivAvatar,
      @NonNull TextView tvNick,
      @NonNull NetImageView realAuthIv,
      @NonNull TextView tagsTv,
      @NonNull ImageView pickUpTipsIv,
      @NonNull TextView pickUpTipsTv,
      @NonNull TextView tvTips,
      @NonNull TextView tvConnecting,
      @NonNull NetImageView ivIconHintText,
      @NonNull TextView tvMatchText,
      @NonNull LottieAnimationView lottieAccept,
      @NonNull ImageView ivAcceptMask,
      @NonNull TextView tvAcceptMask,
      @NonNull ImageView btnCancel) {
    this.root = root;
    this.videoView = videoView;
    this.ivCover = ivCover;
    this.llInfo = llInfo;
    this.ivAvatar = ivAvatar;
    this.tvNick = tvNick;
    this.realAuthIv = realAuthIv;
    this.tagsTv = tagsTv;
    this.pickUpTipsIv = pickUpTipsIv;
    this.pickUpTipsTv = pickUpTipsTv;
    this.tvTips = tvTips;
    this.tvConnecting = tvConnecting;
    this.ivIconHintText = ivIconHintText;
    this.tvMatchText = tvMatchText;
    this.lottieAccept = lottieAccept;
    this.ivAcceptMask = ivAcceptMask;
    this.tvAcceptMask = tvAcceptMask;
    this.btnCancel = btnCancel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogAudioChatGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root takes no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudioChatGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params and attach is false, so bind works on the inflated
    // root; with attach true inflate would return the parent and the lookups would run against it.
    View root = inflater.inflate(R.layout.dialog_audio_chat_guide, parent, false);
    if (attachToParent) {
      // Attaches after inflating, only when asked; parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout that contains every id at any depth.
   */
  @NonNull
  public static DialogAudioChatGuideBinding bind(@NonNull View rootView) {
    // Assigned just before each break and read only after the labeled block, so whenever the throw
    // is reached it names the first missing view.
    String missingId;
    // Labeled block: any break skips the return inside and falls through to the throw, letting all
    // seventeen checks share one failure exit without nesting. Example: if video_view is found but
    // iv_cover is not, missingId becomes "ivCover" and the remaining fifteen lookups never run.
    missingId: {
      VideoView videoView = rootView.findViewById(R.id.video_view);
      if (videoView == null) {
        missingId = "videoView";
        break missingId;
      }

      NetImageView ivCover = rootView.findViewById(R.id.iv_cover);
      if (ivCover == null) {
        missingId = "ivCover";
        break missingId;
      }

      LinearLayout llInfo = rootView.findViewById(R.id.ll_info);
      if (llInfo == null) {
        missingId = "llInfo";
        break missingId;
      }

      NetImageView ivAvatar = rootView.findViewById(R.id.iv_avatar);
      if (ivAvatar == null) {
        missingId = "ivAvatar";
        break missingId;
      }

      TextView tvNick = rootView.findViewById(R.id.tv_nick);
      if (tvNick == null) {
        missingId = "tvNick";
        break missingId;
      }

      NetImageView realAuthIv = rootView.findViewById(R.id.real_auth_iv);
      if (realAuthIv == null) {
        missingId = "realAuthIv";
        break missingId;
      }

      TextView tagsTv = rootView.findViewById(R.id.tags_tv);
      if (tagsTv == null) {
        missingId = "tagsTv";
        break missingId;
      }

      ImageView pickUpTipsIv = rootView.findViewById(R.id.pick_up_tips_iv);
      if (pickUpTipsIv == null) {
        missingId = "pickUpTipsIv";
        break missingId;
      }

      TextView pickUpTipsTv = rootView.findViewById(R.id.pick_up_tips_tv);
      if (pickUpTipsTv == null) {
        missingId = "pickUpTipsTv";
        break missingId;
      }

      TextView tvTips = rootView.findViewById(R.id.tv_tips);
      if (tvTips == null) {
        missingId = "tvTips";
        break missingId;
      }

      TextView tvConnecting = rootView.findViewById(R.id.tv_connecting);
      if (tvConnecting == null) {
        missingId = "tvConnecting";
        break missingId;
      }

      NetImageView ivIconHintText = rootView.findViewById(R.id.iv_icon_hint_text);
      if (ivIconHintText == null) {
        missingId = "ivIconHintText";
        break missingId;
      }

      TextView tvMatchText = rootView.findViewById(R.id.tv_match_text);
      if (tvMatchText == null) {
        missingId = "tvMatchText";
        break missingId;
      }

      LottieAnimationView lottieAccept = rootView.findViewById(R.id.lottie_accept);
      if (lottieAccept == null) {
        missingId = "lottieAccept";
        break missingId;
      }

      ImageView ivAcceptMask = rootView.findViewById(R.id.iv_accept_mask);
      if (ivAcceptMask == null) {
        missingId = "ivAcceptMask";
        break missingId;
      }

      TextView tvAcceptMask = rootView.findViewById(R.id.tv_accept_mask);
      if (tvAcceptMask == null) {
        missingId = "tvAcceptMask";
        break missingId;
      }

      ImageView btnCancel = rootView.findViewById(R.id.btn_cancel);
      if (btnCancel == null) {
        missingId = "btnCancel";
        break missingId;
      }

      // Reached only after all seventeen lookups succeeded; the cast still requires the root
      // itself to be a ConstraintLayout.
      return new DialogAudioChatGuideBinding((ConstraintLayout) rootView, videoView, ivCover, llInfo,
          ivAvatar, tvNick, realAuthIv, tagsTv, pickUpTipsIv, pickUpTipsTv, tvTips, tvConnecting,
          ivIconHintText, tvMatchText, lottieAccept, ivAcceptMask, tvAcceptMask, btnCancel);
    }
    // The message carries the field name, not the resource id, e.g. "Missing required view with
    // ID: ivCover".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
