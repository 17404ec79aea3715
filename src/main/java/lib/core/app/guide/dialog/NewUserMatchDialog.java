package lib.core.app.guide.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.lannenia.rose.home.EmptyActivity;

/**
 * The "new user matched" prompt (push MATCH_NEW_USER): shown over any screen by the empty host
 * activity (type 4), which turns the user JSON into the dialog.
 */
public class NewUserMatchDialog {
    public static void show(Context context, String userInfo) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra("user_info", userInfo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
