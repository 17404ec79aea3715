/*
 * Inflates the quick-match layout and keeps its ConstraintLayout root plus seven child views, each
 * looked up by id once in the private constructor so callers reuse the references instead of
 * searching the tree again. The static inflate is the only way to get an instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lannenia.rose.R;

/** Views of R.layout.activity_fast_match (the quick-match waiting screen). */
public final class ActivityFastMatchBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView ivAppTag;

  @NonNull
  public final ImageView ivMinimize;

  @NonNull
  public final TextView tvCancelMatch;

  @NonNull
  public final TextView tvCostNotice;

  @NonNull
  public final TextView tvMatchMask;

  @NonNull
  public final TextView tvMatching;

  @NonNull
  public final TextView tvReward;

  private ActivityFastMatchBinding(ConstraintLayout root) {
    this.root = root;
    // findViewById searches the whole tree under root, so each view may sit at any depth; an id
    // absent from the layout yields null for that field.
    ivAppTag = root.findViewById(R.id.iv_app_tag);
    ivMinimize = root.findViewById(R.id.iv_minimize);
    tvCancelMatch = root.findViewById(R.id.tv_cancel_match);
    tvCostNotice = root.findViewById(R.id.tv_cost_notice);
    tvMatchMask = root.findViewById(R.id.tv_match_mask);
    tvMatching = root.findViewById(R.id.tv_matching);
    tvReward = root.findViewById(R.id.tv_reward);
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityFastMatchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller places the returned root itself; the
    // layout's root element must be a ConstraintLayout or the cast throws ClassCastException.
    return new ActivityFastMatchBinding(
        (ConstraintLayout) inflater.inflate(R.layout.activity_fast_match, null, false));
  }
}
