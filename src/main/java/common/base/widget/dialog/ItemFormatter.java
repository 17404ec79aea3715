package common.base.widget.dialog;

/** The text a picker shows for an item. */
public interface ItemFormatter {
    String format(Object item);
}
