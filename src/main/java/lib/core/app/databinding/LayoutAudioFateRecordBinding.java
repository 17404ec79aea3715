/*
 * Holds the views of the audio-fate recording page, all found in the constructor from the inflated
 * FrameLayout root; the title bar's three views are looked up inside the included title bar, not
 * across the whole page.
 */
package lib.core.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lannenia.base.view.IconButtonTextView;
import cn.lannenia.common.view.LoadingView;
import cn.lannenia.rose.R;

/** Views of R.layout.layout_audio_fate_record (recording an audio-fate clip). */
public final class LayoutAudioFateRecordBinding {
  /** The title bar: status-bar spacer, title and back button. */
  public static final class TitleBar {
    @NonNull
    public final View viewStatusBar;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final IconButtonTextView btnBack;

    /**
     * Searches only the subtree under root, so an id that also appears elsewhere on the page
     * resolves to the view inside the title bar.
     */
    TitleBar(View root) {
      viewStatusBar = root.findViewById(R.id.view_status_bar);
      tvTitle = root.findViewById(R.id.tv_title);
      btnBack = root.findViewById(R.id.btn_back);
    }
  }

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TitleBar includeTitleBar;

  /** Covers the page while the scene loads and the clip saves. */
  @NonNull
  public final LoadingView base;

  @NonNull
  public final TextView tvScene;

  @NonNull
  public final TextView tvSceneDesc;

  @NonNull
  public final TextView changeTv;

  /** Tapped to start and stop recording; counts the time recorded. */
  @NonNull
  public final Chronometer recordView;

  private LayoutAudioFateRecordBinding(FrameLayout root) {
    rootView = root;
    includeTitleBar = new TitleBar(root.findViewById(R.id.include_title_bar));
    base = root.findViewById(R.id.base);
    tvScene = root.findViewById(R.id.tv_scene);
    tvSceneDesc = root.findViewById(R.id.tv_scene_desc);
    changeTv = root.findViewById(R.id.change_tv);
    recordView = root.findViewById(R.id.record_view);
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAudioFateRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller adds getRoot() itself, and the
    // cast needs the layout's root to be a FrameLayout.
    return new LayoutAudioFateRecordBinding(
        (FrameLayout) inflater.inflate(R.layout.layout_audio_fate_record, null, false));
  }
}
