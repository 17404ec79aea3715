/*
 * Wraps the view tree of R.layout.activity_user_profile in one object whose public final fields
 * hold the top-level view plus 32 child views. The inflate methods build the tree from the layout
 * and pass its top view to bind. bind looks up each child by id in a fixed order, then either
 * builds the object or throws naming the first child it could not find. bind can also be called
 * alone on a tree inflated elsewhere. Nothing is looked up again after construction, so each final
 * field keeps pointing at the view found at bind time.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.lannenia.base.view.IconButtonTextView;
import cn.lannenia.base.view.banner.Banner;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.common.view.LoadingView;
import cn.lannenia.rose.R;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Holds references only. Every field is final, so a different view tree needs a new binding from
 * inflate or bind.
 */
public final class ActivityUserProfileBinding {
  /**
   * The top-level view passed to bind, cast to CoordinatorLayout; getRoot returns this one, not
   * rootView.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView audioPlayIv;

  @NonNull
  public final LottieAnimationView audioPlayLottieView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout contentCs;

  @NonNull
  public final ConstraintLayout csAction;

  @NonNull
  public final LinearLayout csActionLeft;

  @NonNull
  public final ConstraintLayout csTitle;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final ConstraintLayout indicatorCs;

  @NonNull
  public final IconButtonTextView ivBack;

  @NonNull
  public final ImageView ivChatAudio;

  @NonNull
  public final ImageView ivChatVideo;

  @NonNull
  public final NetImageView ivGuardAvatar;

  @NonNull
  public final NetImageView ivGuardDress;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final IconButtonTextView ivMore;

  @NonNull
  public final NetImageView ivRecentAchievement;

  @NonNull
  public final ImageView ivReward;

  @NonNull
  public final LinearLayout llAudio;

  @NonNull
  public final LinearLayout llChatOrPickUp;

  @NonNull
  public final LoadingView loadView;

  @NonNull
  public final TextView nickTv;

  /**
   * Found by R.id.root_view, so it is a separate field from root. findViewById also matches the
   * view it is called on, so both fields point at the same object when the top-level view itself
   * carries that id.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView rvVerifyInfo;

  @NonNull
  public final TextView tvAudioDuration;

  @NonNull
  public final TextView tvChatOrPickUp;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvIndicator;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final View viewStatusBar;

  public ActivityUserProfileBinding(@NonNull CoordinatorLayout root, @NonNull AppBarLayout appBar,
      @NonNull ImageView audioPlayIv, @NonNull LottieAnimationView audioPlayLottieView,
      @NonNull Banner banner, @NonNull Barrier barrier, @NonNull ConstraintLayout contentCs,
      @NonNull ConstraintLayout csAction, @NonNull LinearLayout csActionLeft,
      @NonNull ConstraintLayout csTitle, @NonNull MagicIndicator indicator,
      @NonNull ConstraintLayout indicatorCs, @NonNull IconButtonTextView ivBack,
      @NonNull ImageView ivChatAudio, @NonNull ImageView ivChatVideo,
      @NonNull NetImageView ivGuardAvatar, @NonNull NetImageView ivGuardDress,
      @NonNull ImageView ivLike, @NonNull IconButtonTextView ivMore,
      @NonNull NetImageView ivRecentAchievement, @NonNull ImageView ivReward,
      @NonNull LinearLayout llAudio, @NonNull LinearLayout llChatOrPickUp,
      @NonNull LoadingView loadView, @NonNull TextView nickTv, @NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView rvVerifyInfo, @NonNull TextView tvAudioDuration,
      @NonNull TextView tvChatOrPickUp, @NonNull TextView tvEdit, @NonNull TextView tvIndicator,
      @NonNull ViewPager viewPager, @NonNull View viewStatusBar) {
    this.root = root;
    this.appBar = appBar;
    this.audioPlayIv = audioPlayIv;
    this.audioPlayLottieView = audioPlayLottieView;
    this.banner = banner;
    this.barrier = barrier;
    this.contentCs = contentCs;
    this.csAction = csAction;
    this.csActionLeft = csActionLeft;
    this.csTitle = csTitle;
    this.indicator = indicator;
    this.indicatorCs = indicatorCs;
    this.ivBack = ivBack;
    this.ivChatAudio = ivChatAudio;
    this.ivChatVideo = ivChatVideo;
    this.ivGuardAvatar = ivGuardAvatar;
    this.ivGuardDress = ivGuardDress;
    this.ivLike = ivLike;
    this.ivMore = ivMore;
    this.ivRecentAchievement = ivRecentAchievement;
    this.ivReward = ivReward;
    this.llAudio = llAudio;
    this.llChatOrPickUp = llChatOrPickUp;
    this.loadView = loadView;
    this.nickTv = nickTv;
    this.rootView = rootView;
    this.rvVerifyInfo = rvVerifyInfo;
    this.tvAudioDuration = tvAudioDuration;
    this.tvChatOrPickUp = tvChatOrPickUp;
    this.tvEdit = tvEdit;
    this.tvIndicator = tvIndicator;
    this.viewPager = viewPager;
    this.viewStatusBar = viewStatusBar;
  }

  /**
   * Returns root, the top of the tree exactly as it was handed to bind; rootView is a different
   * lookup.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the top-level view is attached nowhere and gets no layout params
   * from a parent.
   */
  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the top-level view.
    // With false, the inflater returns the inflated view itself rather than the parent, and
    // attaching is left to the addView below.
    View root = inflater.inflate(R.layout.activity_user_profile, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches the whole subtree of rootView, not just its direct children, and the
   * first lookup that returns null stops the rest.
   */
  @NonNull
  public static ActivityUserProfileBinding bind(@NonNull View rootView) {
    // Any missing child view leaves this block with its name set.
    String missingId;
    // Every failed check breaks to the single throw after the block. The only other way out is the
    // return, so missingId is always assigned when the throw is reached.
    missingId: {
      // The order of these checks decides which name is reported. For example, with both iv_like
      // and tv_edit absent, ivLike is checked first, so the message ends with ivLike and tvEdit is
      // never looked up.
      AppBarLayout appBar = rootView.findViewById(R.id.app_bar);
      if (appBar == null) {
        missingId = "appBar";
        break missingId;
      }

      ImageView audioPlayIv = rootView.findViewById(R.id.audio_play_iv);
      if (audioPlayIv == null) {
        missingId = "audioPlayIv";
        break missingId;
      }

      LottieAnimationView audioPlayLottieView = rootView.findViewById(R.id.audio_play_lottie_view);
      if (audioPlayLottieView == null) {
        missingId = "audioPlayLottieView";
        break missingId;
      }

      Banner banner = rootView.findViewById(R.id.banner);
      if (banner == null) {
        missingId = "banner";
        break missingId;
      }

      Barrier barrier = rootView.findViewById(R.id.barrier);
      if (barrier == null) {
        missingId = "barrier";
        break missingId;
      }

      ConstraintLayout contentCs = rootView.findViewById(R.id.content_cs);
      if (contentCs == null) {
        missingId = "contentCs";
        break missingId;
      }

      ConstraintLayout csAction = rootView.findViewById(R.id.cs_action);
      if (csAction == null) {
        missingId = "csAction";
        break missingId;
      }

      LinearLayout csActionLeft = rootView.findViewById(R.id.cs_action_left);
      if (csActionLeft == null) {
        missingId = "csActionLeft";
        break missingId;
      }

      ConstraintLayout csTitle = rootView.findViewById(R.id.cs_title);
      if (csTitle == null) {
        missingId = "csTitle";
        break missingId;
      }

      MagicIndicator indicator = rootView.findViewById(R.id.indicator);
      if (indicator == null) {
        missingId = "indicator";
        break missingId;
      }

      ConstraintLayout indicatorCs = rootView.findViewById(R.id.indicator_cs);
      if (indicatorCs == null) {
        missingId = "indicatorCs";
        break missingId;
      }

      IconButtonTextView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        missingId = "ivBack";
        break missingId;
      }

      ImageView ivChatAudio = rootView.findViewById(R.id.iv_chat_audio);
      if (ivChatAudio == null) {
        missingId = "ivChatAudio";
        break missingId;
      }

      ImageView ivChatVideo = rootView.findViewById(R.id.iv_chat_video);
      if (ivChatVideo == null) {
        missingId = "ivChatVideo";
        break missingId;
      }

      NetImageView ivGuardAvatar = rootView.findViewById(R.id.iv_guard_avatar);
      if (ivGuardAvatar == null) {
        missingId = "ivGuardAvatar";
        break missingId;
      }

      NetImageView ivGuardDress = rootView.findViewById(R.id.iv_guard_dress);
      if (ivGuardDress == null) {
        missingId = "ivGuardDress";
        break missingId;
      }

      ImageView ivLike = rootView.findViewById(R.id.iv_like);
      if (ivLike == null) {
        missingId = "ivLike";
        break missingId;
      }

      IconButtonTextView ivMore = rootView.findViewById(R.id.iv_more);
      if (ivMore == null) {
        missingId = "ivMore";
        break missingId;
      }

      NetImageView ivRecentAchievement = rootView.findViewById(R.id.iv_recent_achievement);
      if (ivRecentAchievement == null) {
        missingId = "ivRecentAchievement";
        break missingId;
      }

      ImageView ivReward = rootView.findViewById(R.id.iv_reward);
      if (ivReward == null) {
        missingId = "ivReward";
        break missingId;
      }

      LinearLayout llAudio = rootView.findViewById(R.id.ll_audio);
      if (llAudio == null) {
        missingId = "llAudio";
        break missingId;
      }

      LinearLayout llChatOrPickUp = rootView.findViewById(R.id.ll_chat_or_pick_up);
      if (llChatOrPickUp == null) {
        missingId = "llChatOrPickUp";
        break missingId;
      }

      LoadingView loadView = rootView.findViewById(R.id.load_view);
      if (loadView == null) {
        missingId = "loadView";
        break missingId;
      }

      TextView nickTv = rootView.findViewById(R.id.nick_tv);
      if (nickTv == null) {
        missingId = "nickTv";
        break missingId;
      }

      // Named rootView1 because the parameter already uses rootView; the failure name stays
      // "rootView" to match the field.
      CoordinatorLayout rootView1 = rootView.findViewById(R.id.root_view);
      if (rootView1 == null) {
        missingId = "rootView";
        break missingId;
      }

      RecyclerView rvVerifyInfo = rootView.findViewById(R.id.rv_verify_info);
      if (rvVerifyInfo == null) {
        missingId = "rvVerifyInfo";
        break missingId;
      }

      TextView tvAudioDuration = rootView.findViewById(R.id.tv_audio_duration);
      if (tvAudioDuration == null) {
        missingId = "tvAudioDuration";
        break missingId;
      }

      TextView tvChatOrPickUp = rootView.findViewById(R.id.tv_chat_or_pick_up);
      if (tvChatOrPickUp == null) {
        missingId = "tvChatOrPickUp";
        break missingId;
      }

      TextView tvEdit = rootView.findViewById(R.id.tv_edit);
      if (tvEdit == null) {
        missingId = "tvEdit";
        break missingId;
      }

      TextView tvIndicator = rootView.findViewById(R.id.tv_indicator);
      if (tvIndicator == null) {
        missingId = "tvIndicator";
        break missingId;
      }

      ViewPager viewPager = rootView.findViewById(R.id.viewPager);
      if (viewPager == null) {
        missingId = "viewPager";
        break missingId;
      }

      View viewStatusBar = rootView.findViewById(R.id.view_status_bar);
      if (viewStatusBar == null) {
        missingId = "viewStatusBar";
        break missingId;
      }

      // Reached only after all lookups succeed. The cast throws ClassCastException if bind is
      // given a top-level view that is not a CoordinatorLayout, even though every child was found.
      return new ActivityUserProfileBinding((CoordinatorLayout) rootView, appBar, audioPlayIv,
          audioPlayLottieView, banner, barrier, contentCs, csAction, csActionLeft, csTitle,
          indicator, indicatorCs, ivBack, ivChatAudio, ivChatVideo, ivGuardAvatar, ivGuardDress,
          ivLike, ivMore, ivRecentAchievement, ivReward, llAudio, llChatOrPickUp, loadView, nickTv,
          rootView1, rvVerifyInfo, tvAudioDuration, tvChatOrPickUp, tvEdit, tvIndicator, viewPager,
          viewStatusBar);
    }
    // The message carries the field name, not the resource name: a missing R.id.nick_tv gives
    // "Missing required view with ID: nickTv".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
