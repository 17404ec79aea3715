/*
 * Inflates the privacy settings screen and looks up its views once. It exposes the title bar, the
 * four included permission rows and the agreement text as fixed fields. Callers get an instance
 * only through inflate and use getRoot as the screen's content.
 */
package core.lib.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lannenia.rose.R;

/**
 * Views of R.layout.layout_activity_setting_privacy: the title bar (title, back), the four
 * permission rows (each an R.layout.layout_setting_item) and the policy text.
 */
public final class LayoutActivitySettingPrivacyBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TitleBinding layoutTitle;

  @NonNull
  public final RowBinding layoutPrivacyPhone;

  @NonNull
  public final RowBinding layoutPrivacyStorage;

  @NonNull
  public final RowBinding layoutPrivacyAudio;

  @NonNull
  public final RowBinding layoutPrivacyCamera;

  @NonNull
  public final TextView tvPrivacyAgreement;

  /**
   * Every lookup runs here against the inflated root, so the fields never change after
   * construction. Each id must exist in the layout for the non-null fields to hold.
   */
  private LayoutActivitySettingPrivacyBinding(@NonNull LinearLayout rootLayout) {
    this.rootLayout = rootLayout;
    // findViewById searches the whole tree, so title and back are found even inside an included
    // layout.
    this.layoutTitle = new TitleBinding(rootLayout.findViewById(R.id.title), rootLayout.findViewById(R.id.back));
    // Each RowBinding keeps only the root view found under its include id.
    this.layoutPrivacyPhone = new RowBinding(rootLayout.findViewById(R.id.layout_privacy_phone));
    this.layoutPrivacyStorage = new RowBinding(rootLayout.findViewById(R.id.layout_privacy_storage));
    this.layoutPrivacyAudio = new RowBinding(rootLayout.findViewById(R.id.layout_privacy_audio));
    this.layoutPrivacyCamera = new RowBinding(rootLayout.findViewById(R.id.layout_privacy_camera));
    this.tvPrivacyAgreement = rootLayout.findViewById(R.id.tv_privacy_agreement);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutActivitySettingPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params written on the XML root are not applied. The cast requires
    // the layout's root to be a LinearLayout.
    return new LayoutActivitySettingPrivacyBinding(
        (LinearLayout) inflater.inflate(R.layout.layout_activity_setting_privacy, null, false));
  }

  /** The title bar: title text and back button. */
  public static final class TitleBinding {
    @NonNull
    public final TextView title;

    @NonNull
    public final View back;

    TitleBinding(@NonNull TextView title, @NonNull View back) {
      this.title = title;
      this.back = back;
    }
  }

  /** One included settings row. */
  public static final class RowBinding {
    @NonNull
    public final View root;

    RowBinding(@NonNull View root) {
      this.root = root;
    }

    @NonNull
    public View getRoot() {
      return root;
    }
  }
}
