/*
 * Wires ReportDialog to its inflated layout: the constructor looks up each required view by id,
 * stores it in the dialog's public fields and routes OK and close taps through debouncing
 * listeners to onViewClicked. The two clicked views are also kept here, so unbind can detach their
 * listeners after nulling the dialog's fields.
 */
package cn.lannenia.rose.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import cn.lannenia.rose.R;

import com.google.android.flexbox.FlexboxLayout;

public class ReportDialog_ViewBinding implements Unbinder {
  public ReportDialog target;

  public View okView;

  public View closeView;

  public ReportDialog_ViewBinding(final ReportDialog target, View source) {
    this.target = target;

    View view;
    target.mFlexReasonLayout = Utils.findRequiredViewAsType(source, R.id.report_flex_reason, "field 'mFlexReasonLayout'", FlexboxLayout.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.report_et_content, "field 'mEtContent'", EditText.class);
    target.mListPhoto = Utils.findRequiredViewAsType(source, R.id.report_list_photo, "field 'mListPhoto'", RecyclerView.class);
    // One lookup serves both the mTvOk field and the click hook.
    view = Utils.findRequiredView(source, R.id.report_tv_ok, "field 'mTvOk' and method 'onViewClicked'");
    target.mTvOk = Utils.castView(view, R.id.report_tv_ok, "field 'mTvOk'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvLetterHint = Utils.findRequiredViewAsType(source, R.id.report_tv_letter_hint, "field 'mTvLetterHint'", TextView.class);
    target.mEditView = Utils.findRequiredView(source, R.id.report_edit_view, "field 'mEditView'");
    // The close icon gets only a click hook, no field.
    view = Utils.findRequiredView(source, R.id.iv_player_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReportDialog target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlexReasonLayout = null;
    target.mEtContent = null;
    target.mListPhoto = null;
    target.mTvOk = null;
    target.mTvLetterHint = null;
    target.mEditView = null;

    // Detaching the listeners drops the views' references to the listeners that call into the
    // dialog.
    okView.setOnClickListener(null);
    okView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
