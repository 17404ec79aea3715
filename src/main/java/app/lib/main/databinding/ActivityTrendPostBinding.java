/*
 * Holds typed references to the views of the trend post layout, so the screen reads fields instead
 * of calling findViewById itself. inflate builds the view tree and the private constructor looks
 * up each view once by id. The title bar is grouped into a nested binding that holds only its back
 * button.
 */
package app.lib.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.common.view.LoadingView;
import cn.lannenia.rose.R;

/**
 * Views of R.layout.activity_trend_post: the title bar's back button and publish text, the text
 * field and its length, the media grid, the charge switch and the loading view.
 */
public final class ActivityTrendPostBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final TextView trendPostTxt;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final TextView tvTextLength;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView chargeTitle;

  @NonNull
  public final LinearLayout chargeLayout;

  @NonNull
  public final CompoundButton switchCharge;

  @NonNull
  public final LoadingView loadingView;

  private ActivityTrendPostBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // The back button is found from the whole tree's root, so TitleBarBinding only groups that one
    // view.
    this.titleBar = new TitleBarBinding(rootView.findViewById(R.id.btn_back));
    this.trendPostTxt = rootView.findViewById(R.id.trend_post_txt);
    this.etContent = rootView.findViewById(R.id.et_content);
    this.tvTextLength = rootView.findViewById(R.id.tv_text_length);
    this.rvImages = rootView.findViewById(R.id.rv_images);
    this.chargeTitle = rootView.findViewById(R.id.charge_title);
    this.chargeLayout = rootView.findViewById(R.id.charge_layout);
    this.switchCharge = rootView.findViewById(R.id.switch_charge);
    this.loadingView = rootView.findViewById(R.id.loading_view);
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrendPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and attachToRoot false, so the caller must put getRoot() on screen
    // itself, e.g. with setContentView.
    return new ActivityTrendPostBinding(inflater.inflate(R.layout.activity_trend_post, null, false));
  }

  /** The title bar: its back button. */
  public static final class TitleBarBinding {
    @NonNull
    public final View btnBack;

    /**
     * Package-private, so in the shown code only the outer binding's constructor creates it.
     */
    TitleBarBinding(@NonNull View btnBack) {
      this.btnBack = btnBack;
    }
  }
}
