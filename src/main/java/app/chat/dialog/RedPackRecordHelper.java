package app.chat.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.maybe.bean.CommonRedPackageBean;
import cn.lannenia.rose.R;

/**
 * Shows an opened red pack: the reward title and the amount with its unit, under the pack's
 * title and tip, with a button that closes it.
 */
public class RedPackRecordHelper {
    private final Context context;
    private BaseChatDialog dialog;
    public String type;

    public RedPackRecordHelper(Context context) {
        this.context = context;
    }

    /** cancelable: whether a back press or an outside tap closes it too. */
    public void show(CommonRedPackageBean bean, String type, boolean cancelable) {
        close();
        this.type = type;
        dialog = new BaseChatDialog(context);
        dialog.setContentView(R.layout.dialog_red_pack_record);
        dialog.setWindowSize(-1, -2);
        dialog.setWindowGravity(Gravity.CENTER);
        dialog.setCancelable(cancelable);
        setText(R.id.tv_title, bean.title);
        setText(R.id.tv_reward_title, bean.reward_title);
        setText(R.id.tv_amount, bean.reward_amount);
        setText(R.id.tv_unit, bean.reward_unit);
        setText(R.id.tv_tip, bean.tip);
        dialog.findViewById(R.id.tv_ok).setOnClickListener(v -> close());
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
