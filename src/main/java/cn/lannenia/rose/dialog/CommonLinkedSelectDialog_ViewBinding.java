/*
 * Adds the linked select dialog's two wheel views to the base binding. unbind clears them and then
 * lets the base unbind clear the shared views and click listeners.
 */
package cn.lannenia.rose.dialog;

import android.view.View;

import butterknife.internal.Utils;

import cn.lannenia.rose.R;
import cn.lannenia.rose.view.wheel.WheelView;

public class CommonLinkedSelectDialog_ViewBinding extends BaseDialog_ViewBinding {
  public CommonLinkedSelectDialog linkedTarget;

  public CommonLinkedSelectDialog_ViewBinding(CommonLinkedSelectDialog target, View source) {
    super(target, source);

    this.linkedTarget = target;

    target.wheelViewLeft = Utils.findRequiredViewAsType(source, R.id.wheelViewLeft, "field 'wheelViewLeft'", WheelView.class);
    target.wheelViewRight = Utils.findRequiredViewAsType(source, R.id.wheelViewRight, "field 'wheelViewRight'", WheelView.class);
  }

  @Override
  public void unbind() {
    CommonLinkedSelectDialog target = this.linkedTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws here, before the base check is reached.
    this.linkedTarget = null;

    target.wheelViewLeft = null;
    target.wheelViewRight = null;

    super.unbind();
  }
}
