package common.base.widget.dialog;

import java.util.List;

/** An item of a two-level picker: its items on the second level. */
public interface LinkedItem {
    List getSubList();
}
