/*
 * Holds the views of the first registration step, all looked up once in the constructor from the
 * inflated LinearLayout root, so each field is set as soon as inflate returns.
 */
package lib.core.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lannenia.rose.R;

/**
 * Views of R.layout.activity_register_first: the title bar's back button, the male / female
 * choices with their checked marks, the birthday and the next button.
 */
public final class ActivityRegisterFirstBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final ImageView ivMale;

  @NonNull
  public final ImageView ivFemale;

  @NonNull
  public final ImageView ivMaleChecked;

  @NonNull
  public final ImageView ivFemaleChecked;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvNext;

  /**
   * Looks each view up by id under the root; the title bar's back button is found directly under
   * the root, not inside a separate included layout.
   */
  private ActivityRegisterFirstBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.titleBar = new TitleBarBinding(rootView.findViewById(R.id.btn_back));
    this.ivMale = rootView.findViewById(R.id.iv_male);
    this.ivFemale = rootView.findViewById(R.id.iv_female);
    this.ivMaleChecked = rootView.findViewById(R.id.iv_male_checked);
    this.ivFemaleChecked = rootView.findViewById(R.id.iv_female_checked);
    this.tvBirthday = rootView.findViewById(R.id.tv_birthday);
    this.tvNext = rootView.findViewById(R.id.tv_next);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterFirstBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a window
    // or container itself; the cast needs the layout's root to be a LinearLayout.
    return new ActivityRegisterFirstBinding(
        (LinearLayout) inflater.inflate(R.layout.activity_register_first, null, false));
  }

  /** The title bar: its back button. */
  public static final class TitleBarBinding {
    @NonNull
    public final View btnBack;

    TitleBarBinding(@NonNull View btnBack) {
      this.btnBack = btnBack;
    }
  }
}
