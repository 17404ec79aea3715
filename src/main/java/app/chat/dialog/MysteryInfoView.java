/*
 * Shows a revealed mystery person in a dialog built in code: a square avatar above the nickname
 * and description. bind() fills the views and shows the dialog, and a null info leaves it unshown.
 */
package app.chat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.bean.MysteryPeopleInfo;

/**
 * A dialog showing the revealed mystery person: avatar, nickname and description.
 */
public class MysteryInfoView extends Dialog {
    private final NetImageView avatar;
    private final TextView nameText;
    private final TextView descText;

    public MysteryInfoView(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = Math.round(20 * density);
        layout.setPadding(padding, padding, padding, padding);
        avatar = new NetImageView(context);
        // The avatar is 64 dp square, converted with the same density as the 20 dp padding.
        int size = Math.round(64 * density);
        layout.addView(avatar, new LinearLayout.LayoutParams(size, size));
        nameText = new TextView(context);
        descText = new TextView(context);
        layout.addView(nameText);
        layout.addView(descText);
        setContentView(layout);
    }

    /**
     * Can be called again on the same dialog to replace the person shown, and each call ends in
     * show().
     */
    public void bind(MysteryPeopleInfo info) {
        if (info == null) {
            return;
        }
        avatar.loadAvatar(info.avatar);
        nameText.setText(info.nick_name);
        descText.setText(info.desc);
        show();
    }
}
