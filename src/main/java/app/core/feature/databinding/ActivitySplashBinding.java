/*
 * Binds the three views of the splash layout to fields in one step. It either inflates the layout
 * or wraps a root that was already inflated, and it fails at once if any required id is absent.
 */
package app.core.feature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;

public final class ActivitySplashBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final NetImageView launchImage;

  @NonNull
  public final TextView skipText;

  @NonNull
  public final TextView detailText;

  public ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull NetImageView launchImage,
      @NonNull TextView skipText, @NonNull TextView detailText) {
    this.rootView = rootView;
    this.launchImage = launchImage;
    this.skipText = skipText;
    this.detailText = detailText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with false. When attachToParent is true, the root is added by
    // hand afterwards, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Lookups run in field order. The first one that fails stores its field name in missingId and
    // breaks out of the labeled block to the throw. The method returns only when all three views
    // are found.
    String missingId;
    missingId: {
      NetImageView launchImage = rootView.findViewById(R.id.launch_image);
      if (launchImage == null) {
        missingId = "launchImage";
        break missingId;
      }
      TextView skipText = rootView.findViewById(R.id.skip_text);
      if (skipText == null) {
        missingId = "skipText";
        break missingId;
      }
      TextView detailText = rootView.findViewById(R.id.detail_text);
      if (detailText == null) {
        missingId = "detailText";
        break missingId;
      }
      // The root is cast to FrameLayout, so a root of any other view type fails here with a
      // ClassCastException.
      return new ActivitySplashBinding((FrameLayout) rootView, launchImage, skipText, detailText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
