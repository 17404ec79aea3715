package app.chat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

/**
 * Base of the chat dialogs: a plain Dialog with no title whose window size and gravity, set
 * before it shows, are applied when it starts.
 */
public class BaseChatDialog extends Dialog {
    public final Context mContext;
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;
    private int gravity = Gravity.CENTER;

    public BaseChatDialog(Context context) {
        super(context);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Window width and height (pixels, or -1 match / -2 wrap). */
    public void setWindowSize(int width, int height) {
        this.width = width;
        this.height = height;
        applyWindow();
    }

    public void setLayout(int width, int height) {
        setWindowSize(width, height);
    }

    public void setWindowGravity(int gravity) {
        this.gravity = gravity;
        applyWindow();
    }

    public void setGravity(int gravity) {
        setWindowGravity(gravity);
    }

    /** The view with id in the content; the dialogs look up views their layout has. */
    @NonNull
    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    protected void onStart() {
        super.onStart();
        applyWindow();
    }

    private void applyWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(width, height);
            window.setGravity(gravity);
        }
    }
}
