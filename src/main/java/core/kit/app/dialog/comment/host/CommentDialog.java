package core.kit.app.dialog.comment.host;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.bean.CommentHostParams;

/** The room host's card shown after a blind date; closing it calls the listener. */
public class CommentDialog {
    private final Activity activity;
    private final CommentHostParams params;
    private final View.OnClickListener closeListener;

    public CommentDialog(Activity activity, CommentHostParams params, View.OnClickListener closeListener) {
        this.activity = activity;
        this.params = params;
        this.closeListener = closeListener;
    }

    /** Shows the host's avatar and a close button. */
    public void show(Activity host) {
        Dialog dialog = new Dialog(host);
        LinearLayout root = new LinearLayout(host);
        root.setOrientation(LinearLayout.VERTICAL);
        NetImageView avatar = new NetImageView(host);
        avatar.load(params.avatar);
        root.addView(avatar, new LinearLayout.LayoutParams(200, 200));
        TextView close = new TextView(host);
        close.setText(android.R.string.ok);
        close.setOnClickListener(v -> {
            dialog.dismiss();
            if (closeListener != null) {
                closeListener.onClick(v);
            }
        });
        root.addView(close);
        dialog.setContentView(root);
        dialog.setOnCancelListener(d -> {
            if (closeListener != null) {
                closeListener.onClick(close);
            }
        });
        dialog.show();
    }
}
