package app.core.main.dialog;

import android.app.Activity;
import android.text.TextUtils;

import app.core.main.config.PickupSettings;
import app.deeplink.Navigator;

import cn.lannenia.maybe.bean.ImagePopupBean;
import cn.lannenia.rose.R;

/**
 * An image popup of a main-screen tab; showing it records one more show today (PickupSettings),
 * which the main screen's daily count and freeze time read. "Go" opens its link.
 */
public class TabImagePopupDialog extends NoticeDialog {

    public TabImagePopupDialog(Activity activity) {
        super(activity);
    }

    public void show(ImagePopupBean popup, int tab) {
        popup.tab = tab;
        setImage(popup.image);
        setCancel(getContext().getString(R.string.close), null);
        setConfirm(getContext().getString(R.string.go_see), () -> {
            if (!TextUtils.isEmpty(popup.schema_url)) {
                Navigator.open(popup.schema_url);
            }
        });
        PickupSettings.saveShownPopup(popup);
        show();
    }
}
