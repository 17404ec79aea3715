/*
 * Holds the avatar image of the invalid-avatar dialog layout, looked up once when inflate builds
 * the unattached FrameLayout tree that getRoot() returns.
 */
package cn.lannenia.maybe.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;

/** Views of R.layout.include_invalid_avatar_dialog: the refused avatar shown in the tip dialog. */
public final class IncludeInvalidAvatarDialogBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final NetImageView ivAvatar;

  private IncludeInvalidAvatarDialogBinding(FrameLayout root) {
    rootView = root;
    ivAvatar = root.findViewById(R.id.iv_avatar);
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeInvalidAvatarDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller places getRoot() into its dialog; a root that is
    // not a FrameLayout fails the cast.
    return new IncludeInvalidAvatarDialogBinding(
        (FrameLayout) inflater.inflate(R.layout.include_invalid_avatar_dialog, null, false));
  }
}
