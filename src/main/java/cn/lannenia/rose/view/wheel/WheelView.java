/*
 * A NumberPicker whose values are item positions 0 to count-1, each shown as the adapter's display
 * text. Picker changes are forwarded to every listener added through addChangingListener,
 * iterating a copy so a listener may add another during the call without breaking the loop.
 */
package cn.lannenia.rose.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import common.base.widget.dialog.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/** A scrolling picker wheel showing the items of a {@link WheelAdapter}. */
public class WheelView extends NumberPicker {
    /** Told when the picked position changes. */
    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private WheelAdapter adapter;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the picker's inner text field from taking focus, so items are only scrolled, never
        // typed.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // Without wrapping, scrolling stops at the first and last items.
        setWrapSelectorWheel(false);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            for (OnWheelChangedListener l : new ArrayList<>(listeners)) {
                l.onChanged(this, oldVal, newVal);
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // At least one slot: an empty adapter still gives one row, shown as "" because
        // getDisplayValue returns "" for an index it has no item for.
        int count = Math.max(1, adapter.getItemsCount());
        String[] texts = new String[count];
        for (int i = 0; i < count; i++) {
            texts[i] = adapter.getDisplayValue(i);
        }
        // Clears the old texts before the range changes, so a shorter old array is never read with
        // the new range.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(count - 1);
        setDisplayedValues(texts);
        // Every new adapter starts on its first item.
        setValue(0);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        // Clamped into the range: with 5 items, index 9 picks 4 and -1 picks 0.
        setValue(Math.max(getMinValue(), Math.min(getMaxValue(), index)));
    }

    /** Scrolls back to the start of the range, picking {@code index}. */
    public void setRangeDefault(int start, int index) {
        // start 3, index 1 picks 3; then setCurrentItem clamps it to the range.
        setCurrentItem(Math.max(start, index));
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }
}
