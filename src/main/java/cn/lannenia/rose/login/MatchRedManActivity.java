/*
 * Activity that needs a room_id extra: without one it closes in onCreate. The close button
 * finishes it, and the share button opens that room through Router before finishing.
 */
package cn.lannenia.rose.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.rose.R;

import lib.app.main.route.Router;

public class MatchRedManActivity extends BaseActivity {
    public String roomId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_red_man);
        // getStringExtra returns null when the extra is absent, and TextUtils.isEmpty treats null
        // and empty alike.
        roomId = getIntent().getStringExtra("room_id");
        if (TextUtils.isEmpty(roomId)) {
            finish();
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_share:
                Router.openRoom(context, roomId);
                finish();
                break;
        }
    }
}
