/*
 * Looks up the home screen's five views by id in a root view, stores them in HomeFragment's
 * fields, and unbind clears them. Each lookup is required, so a layout missing any of these ids
 * fails while binding, with the quoted field name in the error. No listeners are attached here, so
 * unbind only nulls fields, and a second call throws because target is already null.
 */
package cn.lannenia.rose.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.common.pullrefresh.PullRefreshLayout;
import cn.lannenia.rose.R;

import com.google.android.material.appbar.AppBarLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
  public HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.mPullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mPullRefreshLayout'", PullRefreshLayout.class);
    target.mTopRecom = Utils.findRequiredViewAsType(source, R.id.top_recom_rec, "field 'mTopRecom'", RecyclerView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator_output, "field 'mIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", ViewPager.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRefreshLayout = null;
    target.mTopRecom = null;
    target.mIndicator = null;
    target.mViewPager = null;
    target.mAppBarLayout = null;

  }
}
