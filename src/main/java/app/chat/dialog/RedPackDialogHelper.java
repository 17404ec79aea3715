package app.chat.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.maybe.bean.CommonRedPackageBean;
import cn.lannenia.rose.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Shows a closed red pack (title, subtitle, content, tip) with an open button; the button calls
 * onOpen, which usually claims the pack and then closes this dialog.
 */
public class RedPackDialogHelper {
    private final Context context;
    private BaseChatDialog dialog;
    /** The type of the pack on show ("TYPE_CHAT", "TYPE_CHAT_PAY", a task type). */
    public String type;

    public RedPackDialogHelper(Context context) {
        this.context = context;
    }

    public void show(CommonRedPackageBean bean, String type, Function0<Unit> onOpen) {
        close();
        this.type = type;
        dialog = new BaseChatDialog(context);
        dialog.setContentView(R.layout.dialog_red_pack);
        dialog.setWindowSize(-1, -2);
        dialog.setWindowGravity(Gravity.CENTER);
        setText(R.id.tv_title, bean.title);
        setText(R.id.tv_sub_title, bean.sub_title);
        setText(R.id.tv_content, bean.content);
        setText(R.id.tv_tip, bean.tip);
        dialog.findViewById(R.id.tv_open).setOnClickListener(v -> {
            if (onOpen != null) {
                onOpen.invoke();
            }
        });
        dialog.findViewById(R.id.iv_close).setOnClickListener(v -> close());
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void dismiss() {
        close();
    }

    private void setText(int id, String text) {
        TextView view = dialog.findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
