/*
 * Fills the shared notice form from a coupon attachment's title, content and icon, adds a close
 * button with no action and a confirm button labelled by the attachment, then shows it.
 */
package app.core.main.dialog;

import android.app.Activity;
import android.text.TextUtils;

import app.deeplink.Navigator;

import cn.lannenia.im.custom.command.RechargeCouponAttachment;
import cn.lannenia.rose.R;

/**
 * A recharge coupon was granted: its image and texts; the button opens the command's scheme.
 */
public class RechargeCouponDialog extends NoticeDialog {

    public RechargeCouponDialog(Activity activity) {
        super(activity);
    }

    public void show(RechargeCouponAttachment attachment) {
        setTexts(attachment.title, attachment.content);
        setImage(attachment.icon);
        setCancel(getContext().getString(R.string.close), null);
        // An empty btn_text keeps the default confirm label, and an empty scheme_url makes the
        // button open nothing.
        setConfirm(attachment.btn_text, () -> {
            if (!TextUtils.isEmpty(attachment.scheme_url)) {
                Navigator.open(attachment.scheme_url);
            }
        });
        show();
    }
}
