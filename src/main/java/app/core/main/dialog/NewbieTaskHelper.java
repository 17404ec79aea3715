/*
 * Builds a fresh notice dialog for each task list and closes any earlier one the helper still
 * holds. The new dialog has a vertical column of tappable rows as its custom view and a confirm
 * button labelled close.
 */
package app.core.main.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.deeplink.Navigator;

import cn.lannenia.maybe.bean.NewbieRewardsTaskGuide;
import cn.lannenia.rose.R;

import java.util.List;

/**
 * Shows the newbie tasks in one dialog, a row per task (title and reward text); tapping a row
 * opens its link. A new list replaces the dialog on show.
 */
public class NewbieTaskHelper {
    private final Activity activity;
    /**
     * The last dialog shown, kept so that the next showTasks can close it before showing its own.
     */
    private NoticeDialog dialog;

    public NewbieTaskHelper(Activity activity) {
        this.activity = activity;
    }

    public void showTasks(List<NewbieRewardsTaskGuide.Task> tasks) {
        if (dialog != null) {
            dialog.dismiss();
        }
        NoticeDialog d = new NoticeDialog(activity);
        d.setTitleText(activity.getString(R.string.newbie_tasks_title));
        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        // A null list still shows the dialog, with its title, no rows and the close button.
        if (tasks != null) {
            for (NewbieRewardsTaskGuide.Task task : tasks) {
                TextView row = new TextView(activity);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                row.setPadding(0, 16, 0, 16);
                // The title and description are joined by two spaces; an empty description shows
                // the title alone.
                row.setText(TextUtils.isEmpty(task.desc) ? task.title : task.title + "  " + task.desc);
                row.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(task.schema_url)) {
                        Navigator.open(task.schema_url);
                    }
                    // A tap closes the dialog whether or not the row had a link.
                    d.dismiss();
                });
                rows.addView(row);
            }
        }
        d.setCustomView(rows);
        d.setCustomViewVisible(true);
        d.setConfirmText(activity.getString(R.string.close));
        dialog = d;
        d.show();
    }
}
