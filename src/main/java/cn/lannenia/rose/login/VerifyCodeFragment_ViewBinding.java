/*
 * Connects the fragment's view fields to the inflated layout and routes clicks on the request
 * button and on the clear icon to onViewClicked. The constructor must run before the fragment's
 * initViews, which relies on these fields. unbind releases the fields and listeners, and it may
 * run only once.
 */
package cn.lannenia.rose.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import cn.lannenia.rose.R;

public class VerifyCodeFragment_ViewBinding implements Unbinder {
  public VerifyCodeFragment target;

  public View btnIdentifyView;

  public View ivPhoneClearView;

  public VerifyCodeFragment_ViewBinding(final VerifyCodeFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing or has the wrong type, and the quoted text
    // names the field in that error.
    target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mEditPhone'", EditText.class);
    target.mEtIdentifyCode = Utils.findRequiredViewAsType(source, R.id.et_identify_code, "field 'mEtIdentifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_identify, "field 'mBtnIdentify' and method 'onViewClicked'");
    target.mBtnIdentify = Utils.castView(view, R.id.btn_identify, "field 'mBtnIdentify'", TextView.class);
    // The view is kept so that unbind can detach its listener.
    btnIdentifyView = view;
    // The debouncing listener drops rapid repeat clicks before they reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phone_clear, "field 'mIvPhoneClear' and method 'onViewClicked'");
    target.mIvPhoneClear = Utils.castView(view, R.id.iv_phone_clear, "field 'mIvPhoneClear'", ImageView.class);
    ivPhoneClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VerifyCodeFragment target = this.target;
    // A second unbind fails loudly, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditPhone = null;
    target.mEtIdentifyCode = null;
    target.mBtnIdentify = null;
    target.mIvPhoneClear = null;

    // Detaching the listeners releases the anonymous listeners that capture the fragment.
    btnIdentifyView.setOnClickListener(null);
    btnIdentifyView = null;
    ivPhoneClearView.setOnClickListener(null);
    ivPhoneClearView = null;
  }
}
