package cn.lannenia.maybe.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

import lib.core.app.dialog.DialogListener;

/**
 * A date picker dialog: the year range and the preselected date are set before
 * {@link #showDialog()}; confirm reports the picked date as a "yyyy年MM月dd日" string to the
 * {@link DialogListener}, cancel reports onCancel.
 */
public class SelectDateDialog extends BaseDialog {
    public final DatePicker datePicker;
    private DialogListener dialogListener;

    public SelectDateDialog(Context context) {
        super(context);
        datePicker = new DatePicker(context);
        setCustomView(datePicker);
    }

    /** Years from {@code minYear} (1 January) to {@code maxYear} (31 December). */
    public void setYearRange(int minYear, int maxYear) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(maxYear, Calendar.DECEMBER, 31);
        datePicker.setMaxDate(calendar.getTimeInMillis());
        calendar.set(minYear, Calendar.JANUARY, 1);
        datePicker.setMinDate(calendar.getTimeInMillis());
    }

    /** The preselected date; {@code month} is 1 to 12. */
    public void setSelectedDate(int year, int month, int day) {
        datePicker.updateDate(year, month - 1, day);
    }

    /** Same as {@link #setSelectedDate}. */
    public void setSelectDate(int year, int month, int day) {
        setSelectedDate(year, month, day);
    }

    public void setDialogListener(DialogListener listener) {
        this.dialogListener = listener;
    }

    @Override
    protected void onConfirmClick() {
        if (dialogListener != null) {
            dialogListener.onConfirm(String.format(Locale.CHINA, "%04d年%02d月%02d日",
                    datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
        }
    }

    @Override
    protected void onCancelClick() {
        if (dialogListener != null) {
            dialogListener.onCancel();
        }
    }

    // ---- appearance, as EditUserInfoActivity sets it ----

    public void setWindowSize(int width, int height) {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(width, height);
        }
    }

    public void setShowAtBottom(boolean bottom) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(bottom ? Gravity.BOTTOM : Gravity.CENTER);
        }
    }

    public void showTitleIcon(boolean show) {
        // The title has no icon here.
    }

    /** The close (cancel) button. */
    public void showClose(boolean show) {
        setCancelShown(show);
    }

    public void setContentBold(boolean bold) {
        tvContent.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    public void setContentSize(int sp) {
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setContentColor(int colorRes) {
        setContentTextColor(colorRes);
    }

    /** Margins left, top, right, bottom in px; an empty array keeps the defaults. */
    public void setTitleMargins(int[] margins) {
        setMargins(tvTitle, margins);
    }

    public void setContentMargins(int[] margins) {
        setMargins(tvContent, margins);
    }

    private static void setMargins(View view, int[] margins) {
        if (margins != null && margins.length == 4
                && view.getLayoutParams() instanceof android.view.ViewGroup.MarginLayoutParams) {
            ((android.view.ViewGroup.MarginLayoutParams) view.getLayoutParams())
                    .setMargins(margins[0], margins[1], margins[2], margins[3]);
        }
    }
}
