/*
 * Holds typed references to the views of the activity_login_phone layout. inflate creates the
 * layout and passes its root to bind; bind looks up each view by id, fails on the first one
 * missing and builds the binding; the constructor only stores what bind found. The root must be a
 * FrameLayout, since bind casts it.
 */
package lib.core.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.lannenia.common.view.LoadingView;
import cn.lannenia.rose.R;

/**
 * Every field is final and set by bind to a view it found, so callers can use them without null
 * checks while the layout lives.
 */
public final class ActivityLoginPhoneBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final CheckBox cbAgreement;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvAgreementTip;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvWechatLogin;

  /**
   * Checks nothing itself; any caller other than bind must pass views from the same layout.
   */
  public ActivityLoginPhoneBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack, @NonNull CheckBox cbAgreement, @NonNull EditText etPhone, @NonNull EditText etCode, @NonNull LoadingView loadingView, @NonNull TextView tvAgreement, @NonNull TextView tvAgreementTip, @NonNull TextView tvCode, @NonNull TextView tvNext, @NonNull TextView tvWechatLogin) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.cbAgreement = cbAgreement;
    this.etPhone = etPhone;
    this.etCode = etCode;
    this.loadingView = loadingView;
    this.tvAgreement = tvAgreement;
    this.tvAgreementTip = tvAgreementTip;
    this.tvCode = tvCode;
    this.tvNext = tvNext;
    this.tvWechatLogin = tvWechatLogin;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent to be resolved against and are
    // dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so the returned view is the layout root, which bind
    // needs, not the parent; attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.activity_login_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginPhoneBinding bind(@NonNull View rootView) {
    // Each lookup searches the whole tree under rootView; a missing id throws NullPointerException
    // naming the field, so a layout that drops or renames a view fails here, at bind time, rather
    // than on first use.
    ImageView btnBack = rootView.findViewById(R.id.btn_back);
    if (btnBack == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("btnBack"));
    }
    CheckBox cbAgreement = rootView.findViewById(R.id.cb_agreement);
    if (cbAgreement == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("cbAgreement"));
    }
    EditText etPhone = rootView.findViewById(R.id.et_phone);
    if (etPhone == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("etPhone"));
    }
    EditText etCode = rootView.findViewById(R.id.et_code);
    if (etCode == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("etCode"));
    }
    LoadingView loadingView = rootView.findViewById(R.id.loading_view);
    if (loadingView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("loadingView"));
    }
    TextView tvAgreement = rootView.findViewById(R.id.tv_agreement);
    if (tvAgreement == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("tvAgreement"));
    }
    TextView tvAgreementTip = rootView.findViewById(R.id.tv_agreement_tip);
    if (tvAgreementTip == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("tvAgreementTip"));
    }
    TextView tvCode = rootView.findViewById(R.id.tv_code);
    if (tvCode == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("tvCode"));
    }
    TextView tvNext = rootView.findViewById(R.id.tv_next);
    if (tvNext == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("tvNext"));
    }
    TextView tvWechatLogin = rootView.findViewById(R.id.tv_wechat_login);
    if (tvWechatLogin == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("tvWechatLogin"));
    }
    // Throws ClassCastException if the layout's root is not a FrameLayout.
    return new ActivityLoginPhoneBinding((FrameLayout) rootView, btnBack, cbAgreement, etPhone, etCode, loadingView, tvAgreement, tvAgreementTip, tvCode, tvNext, tvWechatLogin);
  }
}
