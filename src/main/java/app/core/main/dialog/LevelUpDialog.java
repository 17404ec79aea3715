package app.core.main.dialog;

import android.app.Activity;

import cn.lannenia.rose.R;

/**
 * The user's level went up: title, text and the level icon.
 */
public class LevelUpDialog extends NoticeDialog {

    public LevelUpDialog(Activity activity) {
        super(activity);
    }

    public void show(String title, String content, String icon) {
        setTexts(title, content);
        setImage(icon);
        setConfirm(getContext().getString(R.string.ok), null);
        show();
    }
}
