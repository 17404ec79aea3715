package cn.lannenia.maybe.dialog;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.lannenia.maybe.bean.ChattedPickUpUserResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The online users the current user chatted with, each checked by default; the greet button hands
 * the checked users to the listener with true ("close this list once the greeting went out").
 */
public class OnlineFriendListDialog extends BaseDialog {
    private final LinearLayout list;
    private final List<CheckBox> boxes = new ArrayList<>();
    private final List<ChattedPickUpUserResult.User> users = new ArrayList<>();
    private Function2<List<ChattedPickUpUserResult.User>, Boolean, Unit> listener;

    public OnlineFriendListDialog(Context context) {
        super(context);
        setTitleText("在线的聊过的人");
        setConfirmText("一键打招呼");
        setAutoDismiss(false);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        setCustomView(list);
    }

    public void show(ChattedPickUpUserResult result, Function2<List<ChattedPickUpUserResult.User>, Boolean, Unit> listener) {
        this.listener = listener;
        list.removeAllViews();
        boxes.clear();
        users.clear();
        if (result != null && result.user_infos != null) {
            for (ChattedPickUpUserResult.User user : result.user_infos) {
                CheckBox box = new CheckBox(getContext());
                box.setText(user.nick_name);
                box.setChecked(true);
                list.addView(box);
                boxes.add(box);
                users.add(user);
            }
        }
        showDialog();
    }

    /** The users whose box is checked. */
    public List<ChattedPickUpUserResult.User> getSelectedUsers() {
        List<ChattedPickUpUserResult.User> selected = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i).isChecked()) {
                selected.add(users.get(i));
            }
        }
        return selected;
    }

    @Override
    protected void onConfirmClick() {
        List<ChattedPickUpUserResult.User> selected = getSelectedUsers();
        if (!selected.isEmpty() && listener != null) {
            listener.invoke(selected, true);
        }
    }

    @Override
    protected void onCancelClick() {
        dismiss();
    }
}
