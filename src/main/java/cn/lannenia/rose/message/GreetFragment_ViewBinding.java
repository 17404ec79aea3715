/*
 * Wires GreetFragment's views to its fields and click handlers from an inflated layout, and undoes
 * that wiring on unbind. The constructor looks up each required view by id in source and stores
 * the typed views on the target. It sends clicks on the more button, the refresh icon and the
 * change icon to the one onViewClicked(View) method, which must tell them apart by the view passed
 * in. Unbind is meant to be called once after construction: it nulls the target's view fields and
 * detaches the listeners.
 */
package cn.lannenia.rose.message;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.rose.R;

import com.effective.android.panel.view.PanelSwitchLayout;

public class GreetFragment_ViewBinding implements Unbinder {
  public GreetFragment target;

  public View viewBtnMore;
  public View viewRefresh;
  public View viewChange;

  public GreetFragment_ViewBinding(final GreetFragment target, View source) {
    this.target = target;

    target.mEtMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'mEtMessage'", EditText.class);
    // btn_more is both a field and a click target, so it is first found as a plain View and then
    // cast to ImageView.
    View view = Utils.findRequiredView(source, R.id.btn_more, "field 'mBtnMore' and method 'onViewClicked'");
    target.mBtnMore = Utils.castView(view, R.id.btn_more, "field 'mBtnMore'", ImageView.class);
    // Keeping this reference lets unbind detach the listener later.
    viewBtnMore = view;
    // DebouncingOnClickListener filters rapid repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mTvSend'", TextView.class);
    target.mPanelSwitchLayout = Utils.findRequiredViewAsType(source, R.id.rl_panel_root, "field 'mPanelSwitchLayout'", PanelSwitchLayout.class);
    target.mRecyclerViewAction = Utils.findRequiredViewAsType(source, R.id.recycler_view_action, "field 'mRecyclerViewAction'", RecyclerView.class);
    target.mViewEmpty = Utils.findRequiredView(source, R.id.view_empty, "field 'mViewEmpty'");
    // iv_refresh and iv_change have no fields on the target, so the stored view references are the
    // only way unbind can reach them.
    view = Utils.findRequiredView(source, R.id.iv_refresh, "method 'onViewClicked'");
    viewRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_change, "method 'onViewClicked'");
    viewChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    GreetFragment target = this.target;
    // Because this.target is cleared right after this check, any second call to unbind throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtMessage = null;
    target.mBtnMore = null;
    target.mTvSend = null;
    target.mPanelSwitchLayout = null;
    target.mRecyclerViewAction = null;
    target.mViewEmpty = null;

    // These fields are not null-checked, so unbind relies on the constructor having finished.
    viewBtnMore.setOnClickListener(null);
    viewBtnMore = null;
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
    viewChange.setOnClickListener(null);
    viewChange = null;
  }
}
