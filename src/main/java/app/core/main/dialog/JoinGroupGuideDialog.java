/*
 * Fills the shared notice form with the join-group text, a close button with no action and a go
 * button, then shows it; the go button posts a tab switch on the default event bus.
 */
package app.core.main.dialog;

import android.app.Activity;

import app.core.main.event.SetTabEvent;

import cn.lannenia.maybe.bean.JoinGroupGuideBean;
import cn.lannenia.rose.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Invites the user into the group chats; "go" switches the main screen to the group tab (4).
 */
public class JoinGroupGuideDialog extends NoticeDialog {
    /**
     * Index of the group tab carried in the posted SetTabEvent.
     */
    static final int GROUP_TAB = 4;

    public JoinGroupGuideDialog(Activity activity) {
        super(activity);
    }

    public void show(JoinGroupGuideBean bean) {
        setTexts(null, getContext().getString(R.string.join_group_text));
        setCancel(getContext().getString(R.string.close), null);
        setConfirm(getContext().getString(R.string.go_see), () -> {
            SetTabEvent event = new SetTabEvent();
            // The main screen is told which tab to open only through this event.
            event.tab = GROUP_TAB;
            EventBus.getDefault().post(event);
        });
        show();
    }
}
