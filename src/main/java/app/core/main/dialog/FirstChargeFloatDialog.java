/*
 * Shows the first-charge offer with a close and a recharge button. When left_seconds is positive,
 * it counts down once a second, rewriting the text, and dismisses the dialog when time runs out;
 * the dismiss listener cancels the timer so it stops with the dialog.
 */
package app.core.main.dialog;

import android.app.Activity;
import android.os.CountDownTimer;

import app.deeplink.Navigator;

import cn.lannenia.maybe.bean.FloatDialogBean;
import cn.lannenia.rose.R;

/**
 * The first-charge offer: its picture and the time left (left_seconds, counting down while shown);
 * the button opens the recharge page.
 */
public class FirstChargeFloatDialog extends NoticeDialog {
    static final String RECHARGE_PATH = "/me/rose/buy";

    private CountDownTimer timer;

    public FirstChargeFloatDialog(Activity activity) {
        super(activity);
        setOnDismissListener(d -> {
            if (timer != null) {
                timer.cancel();
            }
        });
    }

    public void show(FloatDialogBean.FirstChargeDialog bean) {
        setImage(bean.dialog_bg);
        setCancel(getContext().getString(R.string.close), null);
        setConfirm(getContext().getString(R.string.recharge), () -> Navigator.navigate(RECHARGE_PATH));
        if (bean.left_seconds > 0) {
            showLeft(bean.left_seconds);
            // Multiplying by 1000L does the math in long, so large second counts do not overflow
            // int.
            timer = new CountDownTimer(bean.left_seconds * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Rounds up, so 59,400 ms left shows as 60 seconds, not 59.
                    showLeft((int) ((millisUntilFinished + 999) / 1000));
                }

                @Override
                public void onFinish() {
                    dismiss();
                }
            }.start();
        }
        show();
    }

    private void showLeft(int seconds) {
        // Splits the seconds into minutes and the rest: 125 gives 2 and 5.
        setContentText(getContext().getString(R.string.first_charge_left, seconds / 60, seconds % 60));
    }
}
