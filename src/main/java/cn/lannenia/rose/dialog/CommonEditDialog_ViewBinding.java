/*
 * Extends the base binding with the edit dialog's input and counter views. The base views and
 * click routing are bound first; unbind clears these two fields and then hands the rest to the
 * base unbind.
 */
package cn.lannenia.rose.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.lannenia.rose.R;

public class CommonEditDialog_ViewBinding extends BaseDialog_ViewBinding {
  /**
   * Kept separately because the base target is typed as BaseDialog.
   */
  public CommonEditDialog editTarget;

  public CommonEditDialog_ViewBinding(CommonEditDialog target, View source) {
    super(target, source);

    this.editTarget = target;

    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.tvLetterCount = Utils.findRequiredViewAsType(source, R.id.tvLetterCount, "field 'tvLetterCount'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonEditDialog target = this.editTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.editTarget = null;

    target.etContent = null;
    target.tvLetterCount = null;

    super.unbind();
  }
}
