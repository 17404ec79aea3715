/*
 * Binds the one avatar view of the avatar dialog layout. Both inflate overloads end in bind, which
 * looks up iv_avatar under the root, throws NullPointerException naming ivAvatar if it is absent,
 * and casts the root to ConstraintLayout.
 */
package app.core.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;

/**
 * Holds the views of R.layout.avatar_dialog: an avatar shown inside a dialog.
 */
public final class AvatarDialogBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final NetImageView ivAvatar;

  public AvatarDialogBinding(@NonNull ConstraintLayout root, @NonNull NetImageView ivAvatar) {
    this.root = root;
    this.ivAvatar = ivAvatar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AvatarDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params; the
    // view is then added by hand only when attachToParent is true.
    View root = inflater.inflate(R.layout.avatar_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarDialogBinding bind(@NonNull View rootView) {
    NetImageView ivAvatar = rootView.findViewById(R.id.iv_avatar);
    if (ivAvatar == null) {
      throw new NullPointerException("Missing required view with ID: ivAvatar");
    }
    return new AvatarDialogBinding((ConstraintLayout) rootView, ivAvatar);
  }
}
