/*
 * Binds the warning dialog's content layout, whose only kept view is the sub-content text; inflate
 * builds the view and hands it to bind, which checks that the text view exists before wrapping it.
 */
package lib.core.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.lannenia.rose.R;

public final class DialogWarningContentBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvSubContent;

  public DialogWarningContentBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSubContent) {
    this.rootView = rootView;
    this.tvSubContent = tvSubContent;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWarningContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWarningContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the root by hand, so the layout's own root comes
    // back rather than the parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_warning_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWarningContentBinding bind(@NonNull View rootView) {
    TextView tvSubContent = rootView.findViewById(R.id.tv_sub_content);
    // A layout without tv_sub_content fails here, with the field's name in the message.
    if (tvSubContent == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("tvSubContent"));
    }
    return new DialogWarningContentBinding((LinearLayout) rootView, tvSubContent);
  }
}
