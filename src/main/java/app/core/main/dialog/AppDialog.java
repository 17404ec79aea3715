/*
 * A Dialog that, once created, docks its window to the bottom edge and stretches it to full width
 * while its height follows the content.
 */
package app.core.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import cn.lannenia.rose.R;

/** A sheet at the bottom of the screen, full width, without a title. */
public class AppDialog extends Dialog {
    public final Context context;

    public AppDialog(Context context) {
        // The style resource is fixed, so every instance shares the same window look.
        super(context, R.style.ShowMoreDialogStyle);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
