/*
 * Holds the views of the profile edit screen, looked up once by id when inflate builds the layout,
 * so screen code reads fields instead of calling findViewById. The nested TitleBar and Row wrap
 * included layouts: TitleBar looks up its title and back button inside the included root, while
 * Row keeps only that root for other code to fill. The constructor is private, so inflate is the
 * only way in. It inflates without a parent, so the caller must add getRoot() to a window or
 * parent itself.
 */
package cn.lannenia.maybe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.common.view.LoadingView;
import cn.lannenia.rose.R;

import com.google.android.flexbox.FlexboxLayout;

/** Views of R.layout.activity_edit_user_info (the maybe profile edit screen). */
public final class ActivityEditUserInfoBinding {
  /** The included title bar: title and back button. */
  public static final class TitleBar {
    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final ImageView ivBack;

    /**
     * Looks up tv_title and iv_back under the include's root, not the whole screen, so views with
     * the same ids elsewhere in the layout cannot be picked instead.
     */
    TitleBar(View root) {
      tvTitle = root.findViewById(R.id.tv_title);
      ivBack = root.findViewById(R.id.iv_back);
    }
  }

  /** One included info row (R.layout.include_info_item); InfoItem fills it. */
  public static final class Row {
    @NonNull
    public final View root;

    /**
     * Keeps only the include's root; the row's own child views are looked up later by whatever
     * code fills the row.
     */
    Row(View root) {
      this.root = root;
    }

    @NonNull
    public View getRoot() {
      return root;
    }
  }

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TitleBar includeTitleBar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ConstraintLayout baseInfoCs;

  @NonNull
  public final ConstraintLayout moreInfoCs;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final NetImageView ivAvatar;

  @NonNull
  public final NetImageView ivRewardAvatar;

  @NonNull
  public final NetImageView ivRewardVoiceSignature;

  @NonNull
  public final NetImageView ivRewardMedias;

  @NonNull
  public final NetImageView ivRewardBaseInfo;

  @NonNull
  public final NetImageView ivRewardMoreInfo;

  @NonNull
  public final NetImageView ivRewardLabel;

  @NonNull
  public final LinearLayout llVoiceSignature;

  @NonNull
  public final TextView tvVoiceSignature;

  @NonNull
  public final TextView tvVoiceSignatureDuration;

  @NonNull
  public final ImageView ivVoicePlay;

  @NonNull
  public final TextView tvSignature;

  @NonNull
  public final ConstraintLayout clSignature;

  @NonNull
  public final ConstraintLayout clLabels;

  @NonNull
  public final FlexboxLayout flLabels;

  @NonNull
  public final TextView tvLabelNext;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final Row layoutLocation;

  @NonNull
  public final Row layoutNick;

  @NonNull
  public final Row layoutSex;

  @NonNull
  public final Row layoutSelectBirth;

  @NonNull
  public final Row layoutHeight;

  @NonNull
  public final Row layoutEmotionalState;

  @NonNull
  public final Row layoutProfession;

  @NonNull
  public final Row layoutIncome;

  @NonNull
  public final Row layoutWeight;

  @NonNull
  public final Row layoutEdu;

  @NonNull
  public final Row layoutCookingLevel;

  @NonNull
  public final Row layoutCarsState;

  @NonNull
  public final Row layoutAcceptingAppointments;

  @NonNull
  public final Row layoutCharmingParts;

  @NonNull
  public final Row layoutHomeTown;

  @NonNull
  public final Row layoutHouseState;

  /**
   * Looks up every view once, at construction; the fields are final, so a view that later replaces
   * one in the hierarchy is not seen here.
   */
  private ActivityEditUserInfoBinding(FrameLayout root) {
    rootView = root;
    // The title bar include is wrapped, not cast: its id names the include's root, and TitleBar
    // then searches inside it. If the id is missing, findViewById returns null and the TitleBar
    // constructor throws a NullPointerException.
    includeTitleBar = new TitleBar(root.findViewById(R.id.include_title_bar));
    scrollView = root.findViewById(R.id.scroll_view);
    baseInfoCs = root.findViewById(R.id.base_info_cs);
    moreInfoCs = root.findViewById(R.id.more_info_cs);
    recyclerview = root.findViewById(R.id.recyclerview);
    ivAvatar = root.findViewById(R.id.iv_avatar);
    ivRewardAvatar = root.findViewById(R.id.iv_reward_avatar);
    ivRewardVoiceSignature = root.findViewById(R.id.iv_reward_voice_signature);
    ivRewardMedias = root.findViewById(R.id.iv_reward_medias);
    ivRewardBaseInfo = root.findViewById(R.id.iv_reward_base_info);
    ivRewardMoreInfo = root.findViewById(R.id.iv_reward_more_info);
    ivRewardLabel = root.findViewById(R.id.iv_reward_label);
    llVoiceSignature = root.findViewById(R.id.ll_voice_signature);
    tvVoiceSignature = root.findViewById(R.id.tv_voice_signature);
    tvVoiceSignatureDuration = root.findViewById(R.id.tv_voice_signature_duration);
    ivVoicePlay = root.findViewById(R.id.iv_voice_play);
    tvSignature = root.findViewById(R.id.tv_signature);
    clSignature = root.findViewById(R.id.cl_signature);
    clLabels = root.findViewById(R.id.cl_labels);
    flLabels = root.findViewById(R.id.fl_labels);
    tvLabelNext = root.findViewById(R.id.tv_label_next);
    loadingView = root.findViewById(R.id.loading_view);
    // Sixteen rows follow, one per info item, in the order of the fields above; each Row keeps the
    // include's root as found.
    layoutLocation = new Row(root.findViewById(R.id.layout_location));
    layoutNick = new Row(root.findViewById(R.id.layout_nick));
    layoutSex = new Row(root.findViewById(R.id.layout_sex));
    layoutSelectBirth = new Row(root.findViewById(R.id.layout_select_birth));
    layoutHeight = new Row(root.findViewById(R.id.layout_height));
    layoutEmotionalState = new Row(root.findViewById(R.id.layout_emotional_state));
    layoutProfession = new Row(root.findViewById(R.id.layout_profession));
    layoutIncome = new Row(root.findViewById(R.id.layout_income));
    layoutWeight = new Row(root.findViewById(R.id.layout_weight));
    layoutEdu = new Row(root.findViewById(R.id.layout_edu));
    layoutCookingLevel = new Row(root.findViewById(R.id.layout_cooking_level));
    layoutCarsState = new Row(root.findViewById(R.id.layout_cars_state));
    layoutAcceptingAppointments = new Row(root.findViewById(R.id.layout_accepting_appointments));
    layoutCharmingParts = new Row(root.findViewById(R.id.layout_charming_parts));
    layoutHomeTown = new Row(root.findViewById(R.id.layout_home_town));
    layoutHouseState = new Row(root.findViewById(R.id.layout_house_state));
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and attachToRoot false, so the root's layout_* attributes get no
    // LayoutParams until the caller adds the view to a parent; the cast holds only while the
    // layout's root is a FrameLayout.
    return new ActivityEditUserInfoBinding(
        (FrameLayout) inflater.inflate(R.layout.activity_edit_user_info, null, false));
  }
}
