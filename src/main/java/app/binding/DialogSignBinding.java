/*
 * Wraps R.layout.dialog_sign. inflate builds the view tree and passes its top view to bind, which
 * finds six child views by id and keeps them, with the top view, in final public fields. The
 * children include a second ConstraintLayout field, content, besides root. bind throws
 * NullPointerException naming the first missing child, and a top view that is not a
 * ConstraintLayout fails the cast after all lookups pass.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;

public final class DialogSignBinding {
  /**
   * root is the top view given to bind; content is looked up by id and is a separate field, though
   * both are ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final NetImageView ivReward;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvSign;

  public DialogSignBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout content,
      @NonNull ImageView ivClose, @NonNull NetImageView ivReward, @NonNull ImageView ivTitle,
      @NonNull TextView tvMessage, @NonNull TextView tvSign) {
    this.root = root;
    this.content = content;
    this.ivClose = ivClose;
    this.ivReward = ivReward;
    this.ivTitle = ivTitle;
    this.tvMessage = tvMessage;
    this.tvSign = tvSign;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater apply the top view's layout params. attachToParent true with
   * a null parent throws at addView before bind runs.
   */
  @NonNull
  public static DialogSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run content, ivClose, ivReward, ivTitle, tvMessage, tvSign. For example, with ivReward
   * and tvSign both missing, the message ends with ivReward.
   */
  @NonNull
  public static DialogSignBinding bind(@NonNull View rootView) {
    // Any missing child view leaves this block with its name set.
    String missingId;
    missingId: {
      // This is R.id.content from cn.lannenia.rose.R, the layout's own id, not android.R.id.content.
      ConstraintLayout content = rootView.findViewById(R.id.content);
      if (content == null) {
        missingId = "content";
        break missingId;
      }

      ImageView ivClose = rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        missingId = "ivClose";
        break missingId;
      }

      NetImageView ivReward = rootView.findViewById(R.id.iv_reward);
      if (ivReward == null) {
        missingId = "ivReward";
        break missingId;
      }

      ImageView ivTitle = rootView.findViewById(R.id.iv_title);
      if (ivTitle == null) {
        missingId = "ivTitle";
        break missingId;
      }

      TextView tvMessage = rootView.findViewById(R.id.tv_message);
      if (tvMessage == null) {
        missingId = "tvMessage";
        break missingId;
      }

      TextView tvSign = rootView.findViewById(R.id.tv_sign);
      if (tvSign == null) {
        missingId = "tvSign";
        break missingId;
      }

      // Arguments follow constructor order; ivClose and ivTitle are both ImageView, so a swapped
      // pair would still compile.
      return new DialogSignBinding((ConstraintLayout) rootView, content, ivClose, ivReward, ivTitle,
          tvMessage, tvSign);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
