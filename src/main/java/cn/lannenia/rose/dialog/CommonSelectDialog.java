/*
 * Wheel picker dialog for one value or a pair, drawn from either an integer range or a list of
 * items. Setters record the source kind (sourceType), the mode and the initial values.
 * onBindContent, run from BaseDialog.onCreate, builds a WheelAdapter for each column, resolves the
 * initial positions and shows or hides the right wheel. Confirming passes getResult's text to the
 * listener; the other getters read the wheels' current positions, so they need the dialog to have
 * been created. The later members map other call styles (callbacks, text providers, window size)
 * onto the same setters.
 */
package cn.lannenia.rose.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import cn.lannenia.rose.R;

import common.base.widget.dialog.ConfirmListener;
import common.base.widget.dialog.DialogView;
import common.base.widget.dialog.ItemFormatter;
import common.base.widget.dialog.WheelAdapter;

import cn.lannenia.rose.view.wheel.WheelView;

import app.chat.dialog.ConfirmCallback;
import cn.lannenia.maybe.dialog.ItemTextProvider;
import cn.lannenia.maybe.util.StringPair;

import java.util.List;

public class CommonSelectDialog extends BaseDialog {

    public static int MODE_SINGLE = 0;
    public static int MODE_DOUBLE = 1;

    public WheelView wheelViewLeft;

    public WheelView wheelViewRight;

    public View viewCenter;

    /**
     * 0 is unset, 1 is range and 2 is items. The last call of setRange or setItems wins, and any
     * value other than 1 builds from items.
     */
    public int sourceType = 0;

    /**
     * 区间选择
     */
    public int minValue;
    public int maxValue;
    public String unit;

    /**
     * 可选项
     */
    public List items;
    public ItemFormatter formatter;

    /**
     * MODE_SINGLE shows only the left wheel; MODE_DOUBLE adds a right wheel over the same source.
     */
    public int mode = MODE_SINGLE;

    /**
     * 初始位置
     */
    public int leftInitialIndex = 0, rightInitialIndex = 0;
    public Object rightInitial;
    public Object leftInitial;

    public WheelAdapter leftAdapter, rightAdapter;

    public CommonSelectDialog(Context context) {
        this(context, null);
    }

    public CommonSelectDialog(Context context, ConfirmListener listener) {
        super(context, listener);
        setGravity(Gravity.CENTER);
    }

    public CommonSelectDialog setRangeDefault(int minValue, int maxValue) {
        setRange(minValue, maxValue, null);
        return this;
    }

    public CommonSelectDialog setRange(int minValue, int maxValue, String unit) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.unit = unit;
        this.sourceType = 1;
        return this;
    }

    public CommonSelectDialog setItems(List items, ItemFormatter formatter) {
        this.items = items;
        this.formatter = formatter;
        this.sourceType = 2;
        return this;
    }

    public CommonSelectDialog setLeftInitial(Object leftInitial) {
        this.leftInitial = leftInitial;
        return this;
    }

    public CommonSelectDialog setRightInitial(Object rightInitial) {
        this.rightInitial = rightInitial;
        return this;
    }

    public CommonSelectDialog setMode(int mode) {
        this.mode = mode;
        return this;
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.modal_content_wheel;
    }

    @Override
    public Object getResult() {
        // rightAdapter is created only in MODE_DOUBLE, so single mode returns the left text alone.
        // Double mode joins both texts; for example, "3" and "8" give "3 - 8".
        int leftPosition = wheelViewLeft.getCurrentItem();

        if (rightAdapter == null) {
            return leftAdapter.getDisplayValue(leftPosition);
        }

        int rightPosition = wheelViewRight.getCurrentItem();

        String leftStr = leftAdapter.getDisplayValue(leftPosition);
        String rightStr = rightAdapter.getDisplayValue(rightPosition);
        return leftStr + " - " + rightStr;
    }

    /**
     * 双列模式下取两列中位置靠后的选中项，否则取左侧选中项
     */
    public Object getMaxSelection() {
        // Compares positions, not values: left 2 and right 5 return the right item at 5, and equal
        // positions return the left item.
        if (mode == MODE_DOUBLE) {
            int leftPosition = wheelViewLeft.getCurrentItem();
            int rightPosition = wheelViewRight.getCurrentItem();
            if (leftPosition < rightPosition) {
                return rightAdapter.getItem(rightPosition);
            }
            return leftAdapter.getItem(leftPosition);
        } else {
            int leftPosition = wheelViewLeft.getCurrentItem();
            return leftAdapter.getItem(leftPosition);
        }
    }

    /**
     * 双列模式下取两列中位置靠前的选中项，否则取左侧选中项
     */
    public Object getMinSelection() {
        // Left 5 and right 2 return the right item at 2; equal positions return the left item.
        if (mode == MODE_DOUBLE) {
            int leftPosition = wheelViewLeft.getCurrentItem();
            int rightPosition = wheelViewRight.getCurrentItem();
            if (leftPosition > rightPosition) {
                return rightAdapter.getItem(rightPosition);
            }
            return leftAdapter.getItem(leftPosition);
        } else {
            int leftPosition = wheelViewLeft.getCurrentItem();
            return leftAdapter.getItem(leftPosition);
        }
    }

    @Override
    public void onBindContent(DialogView dialogView) {

        // Each column gets its own adapter over the same range or list, so equal positions in the
        // two columns mean equal values.
        if (sourceType == 1) {
            leftAdapter = new WheelAdapter(context, minValue, maxValue, unit);
            if (mode == MODE_DOUBLE) {
                rightAdapter = new WheelAdapter(context, minValue, maxValue, unit);
            }
        } else {
            leftAdapter = new WheelAdapter(context, items, formatter);
            if (mode == MODE_DOUBLE) {
                rightAdapter = new WheelAdapter(context, items, formatter);
            }
        }

        if (leftInitial != null) {
            leftInitialIndex = leftAdapter.indexOf(leftInitial);
        }

        // A right initial value is ignored in single mode, since no right adapter exists.
        if (rightInitial != null) {
            if (rightAdapter != null) {
                rightInitialIndex = rightAdapter.indexOf(rightInitial);
            }
        }

        wheelViewLeft.setAdapter(leftAdapter);
        wheelViewLeft.setCurrentItem(leftInitialIndex);

        // Single mode hides the right wheel and the center view; double mode leaves viewCenter as
        // the layout sets it.
        if (mode == MODE_SINGLE) {
            wheelViewRight.setVisibility(View.GONE);
            viewCenter.setVisibility(View.GONE);
        } else {
            wheelViewRight.setVisibility(View.VISIBLE);
            wheelViewRight.setAdapter(rightAdapter);
            wheelViewRight.setCurrentItem(rightInitialIndex);
        }
    }


    /** The one-column list style (callers of setDialogStyle). */
    public static final int SELECT_STYLE = 1;

    /** Window size set by setSize (0 keeps the layout's). */
    public int width, height;

    /** Items given with a text provider; the provider's text is shown. */
    public CommonSelectDialog setItems(List items, ItemTextProvider provider) {
        // Adapts the provider to ItemFormatter by method reference, so the provider's getText
        // gives each shown label.
        return setItems(items, (ItemFormatter) provider::getText);
    }

    public CommonSelectDialog setSelectedItem(Object item) {
        return setLeftInitial(item);
    }

    /** SELECT_STYLE: a single column of the items. */
    public CommonSelectDialog setDialogStyle(int style) {
        // The style argument is not read; every call switches to single mode.
        return setMode(MODE_SINGLE);
    }

    public void setTouchOutsideCancel(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    /**
     * Only stored here; the values are applied in show.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setAutoDismiss(boolean dismiss) {
        setDismissOnClick(dismiss);
    }

    /** Confirm passes the result to onConfirm, cancel calls onDismiss(false). */
    public CommonSelectDialog setCallback(ConfirmCallback callback) {
        setListener(new ConfirmListener() {
            @Override
            public void onConfirm(Object result) {
                callback.onConfirm(result);
            }

            @Override
            public void onCancel() {
                callback.onDismiss(false);
            }
        });
        return this;
    }

    /** The chosen item of the left column: its shown text (first) and the item (second). */
    public StringPair getSelectedValue() {
        // Reads the left column only, even in MODE_DOUBLE.
        int position = wheelViewLeft.getCurrentItem();
        return new StringPair(leftAdapter.getDisplayValue(position), leftAdapter.getItem(position));
    }

    public Selection getSelection() {
        return new Selection(wheelViewLeft.getCurrentItem());
    }

    /** A position in the left column. */
    public static class Selection {
        public final int position;

        public Selection(int position) {
            this.position = position;
        }
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show only when either value is non-zero. Both values go to setLayout
        // as given; for example, setSize(600, 0) passes 600 and 0.
        if (width != 0 || height != 0) {
            getWindow().setLayout(width, height);
        }
    }
}
