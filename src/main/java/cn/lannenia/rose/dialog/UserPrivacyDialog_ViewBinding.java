/*
 * Adds the privacy text view to the base dialog's bindings. unbind clears this field first, then
 * lets the parent release its own bindings.
 */
package cn.lannenia.rose.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.lannenia.rose.R;

public class UserPrivacyDialog_ViewBinding extends BaseDialog_ViewBinding {
  public UserPrivacyDialog target;

  public UserPrivacyDialog_ViewBinding(UserPrivacyDialog target, View source) {
    super(target, source);

    this.target = target;

    // The view is required, since onBindContent writes the linked text into it.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_privacy_content, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    UserPrivacyDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;

    super.unbind();
  }
}
