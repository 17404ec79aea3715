/*
 * Binds the unread-count badge: a FrameLayout root holding one TextView. Both inflate overloads
 * end in bind, which checks that tv_count exists before constructing, so every binding built that
 * way holds a non-null text view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lannenia.rose.R;

/** Views of R.layout.badge: the unread count shown on a tab; countText and tvCount are that one text. */
public final class BadgeBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView tvCount;

  public BadgeBinding(@NonNull FrameLayout rootView, @NonNull TextView countText) {
    this.rootView = rootView;
    this.countText = countText;
    this.tvCount = countText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passes parent only so the root gets its layout params; attach stays false so bind receives
    // the inflated root, because inflating with attach true returns the parent instead.
    View root = inflater.inflate(R.layout.badge, parent, false);
    if (attachToParent) {
      // Runs only when asked; parent must be non-null in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgeBinding bind(@NonNull View rootView) {
    TextView countText = rootView.findViewById(R.id.tv_count);
    if (countText == null) {
      // Fails at bind time, naming the missing field, rather than leaving a null view for later
      // use.
      throw new NullPointerException("Missing required view with ID: tvCount");
    }
    // rootView must be the badge's FrameLayout root, else the cast throws ClassCastException.
    return new BadgeBinding((FrameLayout) rootView, countText);
  }
}
