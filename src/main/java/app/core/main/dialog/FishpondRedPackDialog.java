/*
 * Fills a confirm dialog from the fish-pond invitation bean, taking the title and description from
 * it; a confirm click first runs the base class's handling, then opens the bean's scheme through
 * the navigator.
 */
package app.core.main.dialog;

import android.content.Context;

import app.chat.dialog.ConfirmDialog;
import app.deeplink.Navigator;
import cn.lannenia.maybe.bean.RecruitFishpondBean;

/** Offers the peer the user's fish-pond invitation; confirming opens its link. */
public class FishpondRedPackDialog extends ConfirmDialog {
    public final String avatar;
    public final RecruitFishpondBean bean;

    public FishpondRedPackDialog(Context context, String avatar, RecruitFishpondBean bean) {
        super(context);
        this.avatar = avatar;
        this.bean = bean;
        setTitleText(bean.title);
        setContentText(bean.desc);
        // A null button text keeps the base dialog's default confirm label.
        if (bean.button_text != null) {
            setConfirmText(bean.button_text);
        }
    }

    @Override
    protected void onConfirmClick() {
        super.onConfirmClick();
        // A null or empty scheme makes confirm do nothing beyond the base handling.
        if (bean.scheme != null && !bean.scheme.isEmpty()) {
            Navigator.open(bean.scheme);
        }
    }
}
