package app.core.main.dialog;

import android.app.Activity;

import app.core.main.event.RedPackShowEvent;

import cn.lannenia.rose.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A red pack before it is opened: its title, text and icon; "open" runs the caller's action, which
 * closes it with {@link #dismissDialog()}.
 */
public class RedPackDialog extends NoticeDialog {

    public RedPackDialog(Activity activity) {
        super(activity);
        setAutoDismiss(false);
    }

    public void show(RedPackShowEvent.RedPack redPack, String source, Function0<Unit> onOpen) {
        setTexts(redPack.title, redPack.desc);
        setImage(redPack.icon);
        setCancel(getContext().getString(R.string.close), this::dismiss);
        setConfirm(getContext().getString(R.string.open_red_pack), onOpen == null ? null : onOpen::invoke);
        show();
    }

    public void dismissDialog() {
        dismiss();
    }
}
