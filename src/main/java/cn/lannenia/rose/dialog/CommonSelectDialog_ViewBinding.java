/*
 * Adds the select dialog's two wheels and the view between them to the base binding, after the
 * base views and click routing are bound. unbind clears these three fields, then runs the base
 * unbind, and throws if called a second time.
 */
package cn.lannenia.rose.dialog;

import android.view.View;

import butterknife.internal.Utils;

import cn.lannenia.rose.R;
import cn.lannenia.rose.view.wheel.WheelView;

public class CommonSelectDialog_ViewBinding extends BaseDialog_ViewBinding {
  public CommonSelectDialog selectTarget;

  public CommonSelectDialog_ViewBinding(CommonSelectDialog target, View source) {
    super(target, source);

    this.selectTarget = target;

    target.wheelViewLeft = Utils.findRequiredViewAsType(source, R.id.wheelViewLeft, "field 'wheelViewLeft'", WheelView.class);
    target.wheelViewRight = Utils.findRequiredViewAsType(source, R.id.wheelViewRight, "field 'wheelViewRight'", WheelView.class);
    // A plain View lookup, since only its visibility is changed.
    target.viewCenter = Utils.findRequiredView(source, R.id.viewCenter, "field 'viewCenter'");
  }

  @Override
  public void unbind() {
    CommonSelectDialog target = this.selectTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.selectTarget = null;

    target.wheelViewLeft = null;
    target.wheelViewRight = null;
    target.viewCenter = null;

    super.unbind();
  }
}
