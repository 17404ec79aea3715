/*
 * Inflates the profile-card layout and looks up its nineteen child views once in the private
 * constructor: avatar, nick, id, signature and tags, the wealth and charm block with titles,
 * levels and badges, the guard avatar and dress, the mute status row and text, and the at,
 * send-gift and like actions. The static inflate is the only way in, and no lookup is checked, so
 * an id absent from the layout leaves its field null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;

/** Views of R.layout.user_profile_dialog (the profile card shown from a chat). */
public final class UserProfileDialogBinding {
  @NonNull
  public final LinearLayout root;
  @NonNull
  public final NetImageView ivAvatar;
  @NonNull
  public final TextView tvNick;
  @NonNull
  public final TextView tvId;
  @NonNull
  public final TextView tvSignature;
  @NonNull
  public final LinearLayout llTags;
  /**
   * Typed as plain View, so callers can toggle the whole wealth-and-charm block but need a cast
   * for anything container-specific.
   */
  @NonNull
  public final View csWealthAndCharm;
  @NonNull
  public final TextView tvWealthTitle;
  @NonNull
  public final TextView tvWealthLevel;
  @NonNull
  public final NetImageView ivWealthBadge;
  @NonNull
  public final TextView tvCharmTitle;
  @NonNull
  public final TextView tvCharmLevel;
  @NonNull
  public final NetImageView ivCharmBadge;
  @NonNull
  public final NetImageView ivGuardAvatar;
  @NonNull
  public final NetImageView ivGuardDress;
  @NonNull
  public final LinearLayout muteStatusLl;
  @NonNull
  public final TextView muteTxt;
  @NonNull
  public final TextView tvAt;
  @NonNull
  public final TextView tvSendGift;
  @NonNull
  public final TextView tvLike;

  /**
   * Private and reached only from inflate, so root is always the freshly inflated layout.
   */
  private UserProfileDialogBinding(LinearLayout root) {
    this.root = root;
    ivAvatar = root.findViewById(R.id.iv_avatar);
    tvNick = root.findViewById(R.id.tv_nick);
    tvId = root.findViewById(R.id.tv_id);
    tvSignature = root.findViewById(R.id.tv_signature);
    llTags = root.findViewById(R.id.ll_tags);
    csWealthAndCharm = root.findViewById(R.id.cs_wealth_and_charm);
    tvWealthTitle = root.findViewById(R.id.tv_wealth_title);
    tvWealthLevel = root.findViewById(R.id.tv_wealth_level);
    ivWealthBadge = root.findViewById(R.id.iv_wealth_badge);
    tvCharmTitle = root.findViewById(R.id.tv_charm_title);
    tvCharmLevel = root.findViewById(R.id.tv_charm_level);
    ivCharmBadge = root.findViewById(R.id.iv_charm_badge);
    ivGuardAvatar = root.findViewById(R.id.iv_guard_avatar);
    ivGuardDress = root.findViewById(R.id.iv_guard_dress);
    muteStatusLl = root.findViewById(R.id.mute_status_ll);
    muteTxt = root.findViewById(R.id.mute_txt);
    tvAt = root.findViewById(R.id.tv_at);
    tvSendGift = root.findViewById(R.id.tv_send_gift);
    tvLike = root.findViewById(R.id.tv_like);
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static UserProfileDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller places the root, for example as a dialog's content. The
    // layout's root element must be a LinearLayout or the cast throws.
    return new UserProfileDialogBinding((LinearLayout) inflater.inflate(R.layout.user_profile_dialog, null, false));
  }
}
