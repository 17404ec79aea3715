/*
 * View binding for the warning dialog layout. inflate builds the layout and passes its root to
 * bind. bind finds the message text view and wraps it with the root, which getRoot returns as a
 * LinearLayout.
 */
package app.modules.main.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.lannenia.rose.R;

public final class WarningDialogBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvMessage;

  public WarningDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarningDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WarningDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so it is added to the parent once, by the explicit
    // addView below when attachToParent is set.
    View root = inflater.inflate(R.layout.warning_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarningDialogBinding bind(@NonNull View rootView) {
    TextView tvMessage = rootView.findViewById(R.id.tv_message);
    // A layout without tv_message fails here, naming the field, instead of failing later on first
    // use.
    if (tvMessage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("tvMessage"));
    }
    return new WarningDialogBinding((LinearLayout) rootView, tvMessage);
  }
}
