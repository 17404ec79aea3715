/*
 * Wraps R.layout.layout_dialog_tips, a ConstraintLayout holding one TextView, tipsTv. inflate
 * builds the tree, and bind finds that view by id and keeps both.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lannenia.rose.R;

public final class LayoutDialogTipsBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tipsTv;

  public LayoutDialogTipsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tipsTv) {
    this.rootView = rootView;
    this.tipsTv = tipsTv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so the returned root is the inflated view, never the
    // parent.
    View root = inflater.inflate(R.layout.layout_dialog_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single child there is nothing to break out of, so the check throws directly with the
   * message "Missing required view with ID: tipsTv". The cast to ConstraintLayout runs only after
   * the lookup succeeds.
   */
  @NonNull
  public static LayoutDialogTipsBinding bind(@NonNull View rootView) {
    TextView tipsTv = rootView.findViewById(R.id.tips_tv);
    if (tipsTv == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("tipsTv"));
    }

    return new LayoutDialogTipsBinding((ConstraintLayout) rootView, tipsTv);
  }
}
