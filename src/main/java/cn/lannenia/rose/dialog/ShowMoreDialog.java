/*
 * Full-width bottom popup with three tappable views for one LiveUserInfo. One view only closes the
 * popup; the other two close it and then hand the item to the ActionListener's primary or
 * secondary method. ShowMoreDialog_ViewBinding, attached by ButterKnife.bind in onCreate, routes
 * all three taps into onClick.
 */
package cn.lannenia.rose.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import core.app.main.dating.live.LiveUserInfo;
import app.core.main.dialog.PopupDialog;

import cn.lannenia.rose.R;

public class ShowMoreDialog extends PopupDialog {
    public LiveUserInfo item;
    public ActionListener listener;


    public ShowMoreDialog(Context context, LiveUserInfo item, ActionListener listener) {
        super(context, R.style.MyDialogStyleBottom);
        this.item = item;
        this.listener = listener;
        setGravity(Gravity.BOTTOM);
        setWindowLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_more);
        ButterKnife.bind(this);
    }

    /**
     * Each branch dismisses before calling the listener, and a null listener turns every branch
     * into a plain close. Ids other than the three bound ones are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131297038:
                dismiss();
                break;
            case 2131297178:
                dismiss();
                if (listener != null) {
                    listener.onSecondaryAction(item);
                }
                break;
            case 2131297127:
                dismiss();
                if (listener != null) {
                    listener.onPrimaryAction(item);
                }
                break;
            default:
                break;
        }
    }

    public interface ActionListener {
        void onPrimaryAction(LiveUserInfo info);

        void onSecondaryAction(LiveUserInfo info);
    }
}
