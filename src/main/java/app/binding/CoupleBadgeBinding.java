/*
 * Binds an already inflated view tree whose top view is a ConstraintLayout to five child views
 * found by id. Unlike the other bindings here, it offers only bind, so the caller inflates the
 * layout elsewhere and passes its top view in. bind checks the children in order and throws on the
 * first missing one; only then does it cast the top view and build the object.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;

public final class CoupleBadgeBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final NetImageView avatarLeftIv;

  @NonNull
  public final NetImageView avatarRightIv;

  @NonNull
  public final ImageView couplesLoveIv;

  @NonNull
  public final ImageView wingsLeftIv;

  @NonNull
  public final ImageView wingsRightIv;

  public CoupleBadgeBinding(@NonNull ConstraintLayout rootView, @NonNull NetImageView avatarLeftIv,
      @NonNull NetImageView avatarRightIv, @NonNull ImageView couplesLoveIv,
      @NonNull ImageView wingsLeftIv, @NonNull ImageView wingsRightIv) {
    this.rootView = rootView;
    this.avatarLeftIv = avatarLeftIv;
    this.avatarRightIv = avatarRightIv;
    this.couplesLoveIv = couplesLoveIv;
    this.wingsLeftIv = wingsLeftIv;
    this.wingsRightIv = wingsRightIv;
  }

  /**
   * Returns rootView, the same view given to bind, after the cast.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run avatarLeftIv, avatarRightIv, couplesLoveIv, wingsLeftIv, wingsRightIv. If
   * wingsLeftIv and wingsRightIv are both missing, the message names wingsLeftIv only.
   */
  @NonNull
  public static CoupleBadgeBinding bind(@NonNull View rootView) {
    // Any missing child view leaves this block with its name set.
    String missingId;
    missingId: {
      NetImageView avatarLeftIv = rootView.findViewById(R.id.avatar_left_iv);
      if (avatarLeftIv == null) {
        missingId = "avatarLeftIv";
        break missingId;
      }

      NetImageView avatarRightIv = rootView.findViewById(R.id.avatar_right_iv);
      if (avatarRightIv == null) {
        missingId = "avatarRightIv";
        break missingId;
      }

      ImageView couplesLoveIv = rootView.findViewById(R.id.couples_love_iv);
      if (couplesLoveIv == null) {
        missingId = "couplesLoveIv";
        break missingId;
      }

      ImageView wingsLeftIv = rootView.findViewById(R.id.wings_left_iv);
      if (wingsLeftIv == null) {
        missingId = "wingsLeftIv";
        break missingId;
      }

      ImageView wingsRightIv = rootView.findViewById(R.id.wings_right_iv);
      if (wingsRightIv == null) {
        missingId = "wingsRightIv";
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, and it runs only
      // after all five lookups have passed.
      return new CoupleBadgeBinding((ConstraintLayout) rootView, avatarLeftIv, avatarRightIv,
          couplesLoveIv, wingsLeftIv, wingsRightIv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
