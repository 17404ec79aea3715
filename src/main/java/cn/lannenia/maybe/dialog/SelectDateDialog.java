package cn.lannenia.maybe.dialog;

import android.content.Context;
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

    /** The close (cancel) button. */
    public void showClose(boolean show) {
        setCancelShown(show);
    }
}
