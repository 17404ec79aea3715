/*
 * Binds the tab layout's MagicIndicator and ViewPager under a LinearLayout root, built through
 * inflate or bind. bind checks the indicator first, then the pager, and throws on the first one
 * missing, so a binding built that way holds both.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.lannenia.rose.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/** Views of R.layout.tab_fragment: a tab indicator above its pager. */
public final class TabFragmentBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final ViewPager viewPager;

  public TabFragmentBinding(@NonNull LinearLayout rootView, @NonNull MagicIndicator indicator,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.viewPager = viewPager;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind gets the inflated root; with attach true inflate would hand back
    // the parent.
    View root = inflater.inflate(R.layout.tab_fragment, parent, false);
    if (attachToParent) {
      // Only when asked; parent must be non-null then.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabFragmentBinding bind(@NonNull View rootView) {
    MagicIndicator indicator = rootView.findViewById(R.id.indicator);
    if (indicator == null) {
      throw new NullPointerException("Missing required view with ID: indicator");
    }
    ViewPager viewPager = rootView.findViewById(R.id.view_pager);
    if (viewPager == null) {
      throw new NullPointerException("Missing required view with ID: viewPager");
    }
    // Reached only when both views were found; the root must be a LinearLayout or the cast throws.
    return new TabFragmentBinding((LinearLayout) rootView, indicator, viewPager);
  }
}
