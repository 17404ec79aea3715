package app.core.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/** A dialog placed by gravity (e.g. a sheet at the bottom) with a given window size. */
public class PopupDialog extends Dialog {
    private int gravity = -1;
    private int width = -3;
    private int height = -3;

    public PopupDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        apply();
    }

    /** Window width and height (pixels or LayoutParams.MATCH_PARENT / WRAP_CONTENT). */
    public void setWindowLayout(int width, int height) {
        this.width = width;
        this.height = height;
        apply();
    }

    private void apply() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        if (gravity != -1) {
            window.setGravity(gravity);
        }
        if (width != -3) {
            window.setLayout(width, height);
        }
    }

    @Override
    public void show() {
        super.show();
        apply();
    }
}
