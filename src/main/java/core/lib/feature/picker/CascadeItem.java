package core.lib.feature.picker;

import common.base.widget.dialog.LinkedItem;

/** Another name callers use for {@link LinkedItem}. */
public interface CascadeItem extends LinkedItem {
}
