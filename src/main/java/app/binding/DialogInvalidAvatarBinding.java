/*
 * Wraps R.layout.dialog_invalid_avatar. inflate builds the view tree and hands its top view to
 * bind, which finds five child views by id. It stores them, with the top view cast to
 * ConstraintLayout, in final public fields. A missing child stops bind with a NullPointerException
 * naming the field, and a top view of another type fails the cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;

public final class DialogInvalidAvatarBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final NetImageView ivAvatar;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvButton;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  public DialogInvalidAvatarBinding(@NonNull ConstraintLayout root, @NonNull NetImageView ivAvatar,
      @NonNull ImageView ivClose, @NonNull TextView tvButton, @NonNull TextView tvDesc,
      @NonNull TextView tvTitle) {
    this.root = root;
    this.ivAvatar = ivAvatar;
    this.ivClose = ivClose;
    this.tvButton = tvButton;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates detached and without parent layout params; the caller must add getRoot() to a
   * container itself.
   */
  @NonNull
  public static DialogInvalidAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInvalidAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is done by the addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_invalid_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first missing id in the order ivAvatar, ivClose, tvButton, tvDesc, tvTitle is reported,
   * and later ones are not looked up.
   */
  @NonNull
  public static DialogInvalidAvatarBinding bind(@NonNull View rootView) {
    // Any missing child view leaves this block with its name set.
    String missingId;
    missingId: {
      NetImageView ivAvatar = rootView.findViewById(R.id.iv_avatar);
      if (ivAvatar == null) {
        missingId = "ivAvatar";
        break missingId;
      }

      ImageView ivClose = rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        missingId = "ivClose";
        break missingId;
      }

      TextView tvButton = rootView.findViewById(R.id.tv_button);
      if (tvButton == null) {
        missingId = "tvButton";
        break missingId;
      }

      TextView tvDesc = rootView.findViewById(R.id.tv_desc);
      if (tvDesc == null) {
        missingId = "tvDesc";
        break missingId;
      }

      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        missingId = "tvTitle";
        break missingId;
      }

      // Only reached when all five lookups found a view; the cast of the top view runs last.
      return new DialogInvalidAvatarBinding((ConstraintLayout) rootView, ivAvatar, ivClose,
          tvButton, tvDesc, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
