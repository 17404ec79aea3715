package cn.lannenia.maybe.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.lannenia.maybe.util.StringPair;
import cn.lannenia.rose.R;
import cn.lannenia.rose.view.wheel.WheelView;
import common.base.widget.dialog.WheelAdapter;

/**
 * Picks one row of a wheel (or of two wheels side by side). The rows are a number range or a
 * list of texts; each column starts with an empty "not chosen" row at position 0. Confirm hands the
 * chosen row to the {@link DialogListener}; the caller reads {@link #getSelectPosition()},
 * {@link #getSelectedValue()} and {@link #getSelectedItem()}.
 */
public class CommonSelectDialog extends BaseDialog {
    /** Rows on a scrolling wheel (the only style). */
    public static final int STYLE_WHEEL = 1;

    public final WheelView wheelViewLeft;
    public final WheelView wheelViewRight;
    public final View viewCenter;
    public int selectStyle = STYLE_WHEEL;
    protected DialogListener dialogListener;
    /** Rows of each column: shown text (first) and value (second). */
    protected List<StringPair> leftRows = new ArrayList<>();
    protected List<StringPair> rightRows = new ArrayList<>();

    public CommonSelectDialog(Context context) {
        super(context);
        View body = LayoutInflater.from(context).inflate(R.layout.modal_content_wheel, customContainer, false);
        wheelViewLeft = body.findViewById(R.id.wheelViewLeft);
        wheelViewRight = body.findViewById(R.id.wheelViewRight);
        viewCenter = body.findViewById(R.id.viewCenter);
        setCustomView(body);
        super.setOnDismissListener(d -> {
            if (dialogListener instanceof DialogCallback) {
                ((DialogCallback) dialogListener).onDismiss();
            }
        });
        showColumns(false);
    }

    /**
     * Rows min..max (in {@code unit}) on the left wheel; with {@code rightMin} and {@code rightMax}
     * not -1 a right wheel rightMin..rightMax (in {@code rightUnit}). The value of a row is its number.
     */
    public void setNumberRange(int min, int max, int rightMin, int rightMax, String unit, String rightUnit) {
        leftRows = numberRows(min, max, unit);
        rightRows = rightMin == -1 || rightMax == -1 ? new ArrayList<>() : numberRows(rightMin, rightMax, rightUnit);
        setRows(wheelViewLeft, leftRows);
        setRows(wheelViewRight, rightRows);
        showColumns(!rightRows.isEmpty());
    }

    /** One wheel of the texts; the value of a row is its text. */
    public void setData(List<String> data) {
        leftRows = new ArrayList<>();
        leftRows.add(new StringPair("", null));
        for (String text : data) {
            leftRows.add(new StringPair(text, text));
        }
        rightRows = new ArrayList<>();
        setRows(wheelViewLeft, leftRows);
        showColumns(false);
    }

    private static List<StringPair> numberRows(int min, int max, String unit) {
        List<StringPair> rows = new ArrayList<>();
        rows.add(new StringPair("", null));
        for (int i = min; i <= max; i++) {
            rows.add(new StringPair(i + (unit == null ? "" : unit), i));
        }
        return rows;
    }

    protected void setRows(WheelView wheel, List<StringPair> rows) {
        wheel.setAdapter(new WheelAdapter(getContext(), rows, item -> String.valueOf(((StringPair) item).first)));
    }

    protected void showColumns(boolean two) {
        wheelViewRight.setVisibility(two ? View.VISIBLE : View.GONE);
        viewCenter.setVisibility(two ? View.VISIBLE : View.GONE);
    }

    /**
     * Turns the left wheel to the row whose value equals {@code value} or whose text equals it
     * (spaces around it ignored); none such: the "not chosen" row.
     */
    public void setSelectedValue(Object value) {
        int position = 0;
        String text = value == null ? "" : String.valueOf(value).trim();
        for (int i = 1; i < leftRows.size() && (value instanceof Number || !text.isEmpty()); i++) {
            StringPair row = leftRows.get(i);
            if ((value != null && value.equals(row.second)) || text.equals(String.valueOf(row.first).trim())) {
                position = i;
                break;
            }
        }
        wheelViewLeft.setCurrentItem(position);
    }

    /** The positions of the left and right wheel (right -1 with one wheel). */
    public Pair<Integer, Integer> getSelectPosition() {
        int right = wheelViewRight.getVisibility() == View.VISIBLE ? wheelViewRight.getCurrentItem() : -1;
        return new Pair<>(wheelViewLeft.getCurrentItem(), right);
    }

    /** The left wheel's row: its text and value. */
    public StringPair getSelectedItem() {
        int position = wheelViewLeft.getCurrentItem();
        return position < leftRows.size() ? leftRows.get(position) : new StringPair("", null);
    }

    /** The value of the left wheel's row (a number of a range, a text of a list; null if not chosen). */
    public Object getSelectedValue() {
        return getSelectedItem().second;
    }

    public void setSelectStyle(int style) {
        selectStyle = style;
    }

    public void setDialogListener(DialogListener listener) {
        dialogListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (dialogListener != null) {
            dialogListener.onViewCreated(new DialogViewHolder(this));
        }
    }

    @Override
    protected void onConfirmClick() {
        if (dialogListener != null) {
            dialogListener.onConfirm(getSelectedItem());
        }
    }

    @Override
    protected void onCancelClick() {
        if (dialogListener != null) {
            dialogListener.onCancel(false);
        }
    }

    @Override
    protected void onCloseClick() {
        if (dialogListener != null) {
            dialogListener.onCancel(true);
        }
    }
}
