/*
 * Holds the voice-signature recording screen's views: a nested TitleBar over the included title
 * layout, a Chronometer and two text views, all found once by id when inflate builds the
 * unattached tree.
 */
package cn.lannenia.maybe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lannenia.rose.R;

/** Views of R.layout.layout_voice_signature_record (the voice-signature recorder). */
public final class LayoutVoiceSignatureRecordBinding {
  /** The included title bar: status-bar spacer, title and back button. */
  public static final class TitleBar {
    @NonNull
    public final View viewStatusBar;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final ImageView ivBack;

    /**
     * Searches only inside the include's root, so this include's status-bar spacer, title and back
     * button are picked even if other parts of the layout reuse those ids.
     */
    TitleBar(View root) {
      viewStatusBar = root.findViewById(R.id.view_status_bar);
      tvTitle = root.findViewById(R.id.tv_title);
      ivBack = root.findViewById(R.id.iv_back);
    }
  }

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TitleBar includeTitleBar;

  /** Tapped to start and stop a recording; counts the time recorded. */
  @NonNull
  public final Chronometer recordView;

  @NonNull
  public final TextView tvSceneChange;

  @NonNull
  public final TextView tvSceneDesc;

  private LayoutVoiceSignatureRecordBinding(LinearLayout root) {
    rootView = root;
    // A missing include_title_bar id gives null here, and the TitleBar constructor then throws a
    // NullPointerException.
    includeTitleBar = new TitleBar(root.findViewById(R.id.include_title_bar));
    recordView = root.findViewById(R.id.record_view);
    tvSceneChange = root.findViewById(R.id.tv_scene_change);
    tvSceneDesc = root.findViewById(R.id.tv_scene_desc);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVoiceSignatureRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast requires the layout's root to be a LinearLayout.
    return new LayoutVoiceSignatureRecordBinding(
        (LinearLayout) inflater.inflate(R.layout.layout_voice_signature_record, null, false));
  }
}
