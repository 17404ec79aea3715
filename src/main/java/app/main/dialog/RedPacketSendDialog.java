/*
 * Builds a three-field form (amount, count, greeting) in code and hosts it in a BaseDialog whose
 * confirm button does not close it. show() stores the limit and the callback, then displays the
 * dialog. onConfirmClick checks the numbers against that limit and passes the type, amount, count
 * and greeting to onSend, leaving the closing to the caller. Cancel simply dismisses.
 */
package app.main.dialog;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.core.common.toast.ToastUtil;
import cn.lannenia.maybe.dialog.BaseDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * Sends a lucky (randomly split) red packet to a room: amount (at most maxPrice when a limit is
 * set), number of packets and greeting. The dialog stays open until the send succeeds.
 */
public class RedPacketSendDialog extends BaseDialog {
    public static final String TYPE_RANDOM = "RANDOM";

    public final EditText amount;
    public final EditText count;
    public final EditText greeting;
    public int maxPrice;
    public Function4<String, Integer, Integer, String, Unit> onSend;

    public RedPacketSendDialog(Context context) {
        super(context);
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        amount = field(form, "金额", InputType.TYPE_CLASS_NUMBER);
        count = field(form, "个数", InputType.TYPE_CLASS_NUMBER);
        greeting = field(form, "恭喜发财，大吉大利", InputType.TYPE_CLASS_TEXT);
        setCustomView(form);
        setTitleText("发红包");
        setConfirmText("塞钱进红包");
        // Without this, a confirm click with invalid input would close the form; the caller
        // dismisses it once its send succeeds.
        setAutoDismiss(false);
    }

    private EditText field(LinearLayout form, String hint, int type) {
        EditText edit = new EditText(getContext());
        edit.setHint(hint);
        edit.setInputType(type);
        form.addView(edit);
        return edit;
    }

    /** onSend gets (type, amount, count, greeting). */
    public void show(int maxPrice, Function4<String, Integer, Integer, String, Unit> onSend) {
        this.maxPrice = maxPrice;
        this.onSend = onSend;
        // A maxPrice of zero or less means no upper bound. With 200, the hint shows the limit and
        // an amount of 201 is refused.
        if (maxPrice > 0) {
            amount.setHint("金额（最多" + maxPrice + "）");
        }
        showDialog();
    }

    @Override
    protected void onCancelClick() {
        dismiss();
    }

    @Override
    protected void onConfirmClick() {
        int price = toInt(amount.getText().toString());
        int num = toInt(count.getText().toString());
        // Blank or non-numeric input reads as 0 through toInt, so it also fails here; the toast
        // appears and the dialog stays open.
        if (price <= 0 || num <= 0 || (maxPrice > 0 && price > maxPrice)) {
            ToastUtil.show(getContext(), "请输入正确的金额和个数");
            return;
        }
        String title = greeting.getText().toString();
        // An empty greeting falls back to the field's hint, so the default wish is what gets sent.
        onSend.invoke(TYPE_RANDOM, price, num, TextUtils.isEmpty(title) ? greeting.getHint().toString() : title);
    }

    /**
     * Surrounding spaces are trimmed first; anything that does not parse, including values beyond
     * int range, yields 0.
     */
    private static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
