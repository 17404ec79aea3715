/*
 * Builds a new confirm dialog on each show() call: the packet's description text becomes the body,
 * the confirm button carries the open label, and a confirm click runs onOpen.
 */
package app.main.dialog;

import android.content.Context;

import app.chat.dialog.ConfirmDialog;
import app.chat.dialog.DialogClickListener;
import cn.lannenia.maybe.bean.RedPackageBean;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Asks before a red packet is opened: its greeting, and "open" runs the given action. */
public class RedPacketOpenHelper {
    public final Context context;

    public RedPacketOpenHelper(Context context) {
        this.context = context;
    }

    public void show(RedPackageBean packet, Function0<Unit> onOpen) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setContentText(packet.getDesc_text());
        dialog.setConfirmText("开");
        // Only onConfirm is overridden, so no other button here reaches onOpen.
        dialog.setDialogClickListener(new DialogClickListener() {
            @Override
            public void onConfirm() {
                onOpen.invoke();
            }
        });
        dialog.showDialog();
    }
}
