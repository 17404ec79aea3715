package common.base.widget.dialog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The items of one picker wheel: a range of numbers (with a unit) or a list shown through a formatter. */
public class WheelAdapter {
    private final List<Object> items = new ArrayList<>();
    private final ItemFormatter formatter;
    private final String unit;

    public WheelAdapter(Context context, int minValue, int maxValue, String unit) {
        for (int i = minValue; i <= maxValue; i++) {
            items.add(i);
        }
        this.formatter = null;
        this.unit = unit;
    }

    public WheelAdapter(Context context, List list, ItemFormatter formatter) {
        if (list != null) {
            items.addAll(list);
        }
        this.formatter = formatter;
        this.unit = null;
    }

    public int getItemsCount() {
        return items.size();
    }

    public Object getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public String getDisplayValue(int index) {
        Object item = getItem(index);
        if (item == null) {
            return "";
        }
        String text = formatter != null ? formatter.format(item) : String.valueOf(item);
        return unit == null ? text : text + unit;
    }

    /** The position of the item (compared by value, or by its text), or 0. */
    public int indexOf(Object item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(item) || String.valueOf(items.get(i)).equals(String.valueOf(item))) {
                return i;
            }
        }
        return 0;
    }
}
