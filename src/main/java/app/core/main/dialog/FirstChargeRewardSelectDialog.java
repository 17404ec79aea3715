/*
 * Shows a title and text and, when the attachment has items, a vertical list with one centered row
 * per item. Tapping a row opens that item's scheme_url if it has one, then closes the dialog
 * either way. Without items no custom view is set, and the close button is the only way out.
 */
package app.core.main.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.deeplink.Navigator;

import cn.lannenia.im.custom.command.FirstChargeRewardSelectAttachment;
import cn.lannenia.rose.R;

/**
 * The first-charge rewards to choose from, one row each; choosing one opens its scheme and closes
 * the dialog.
 */
public class FirstChargeRewardSelectDialog extends NoticeDialog {

    public FirstChargeRewardSelectDialog(Activity activity) {
        super(activity);
    }

    public void show(FirstChargeRewardSelectAttachment attachment) {
        setTexts(attachment.title, attachment.content);
        if (attachment.items != null && !attachment.items.isEmpty()) {
            LinearLayout rows = new LinearLayout(getContext());
            rows.setOrientation(LinearLayout.VERTICAL);
            for (FirstChargeRewardSelectAttachment.Item item : attachment.items) {
                TextView row = new TextView(getContext());
                row.setText(item.name);
                row.setGravity(Gravity.CENTER);
                // The size is in sp, so it follows the user's font scale.
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // Padding is in pixels, not dp, so the row height varies with screen density.
                row.setPadding(0, 24, 0, 24);
                row.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(item.scheme_url)) {
                        Navigator.open(item.scheme_url);
                    }
                    dismiss();
                });
                rows.addView(row);
            }
            setCustomView(rows);
            setCustomViewVisible(true);
        }
        setConfirm(getContext().getString(R.string.close), null);
        show();
    }
}
