package cn.lannenia.rose.player;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.rose.R;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/main/video_player")
public class VideoPlayerActivity extends BaseActivity {

    @Override
    public boolean useDefaultStatusBar() {
        return false;
    }

    /**
     * overridePendingTransition comes after finish() so the exit animation applies to this
     * closing. An enter animation of 0 means none.
     */
    public void exitWithAnimation() {
        finish();
        overridePendingTransition(0, 2130771980);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        findViewById(R.id.v_video_player_title).setVisibility(View.GONE);
        // The player fragment is added only on a fresh start (a recreated activity restores it),
        // and the intent extras are passed to it before the transaction commits.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = new VideoPlayerFragment();
        // hand the intent extras to the fragment as its arguments
        fragment.setArguments(getIntent().getExtras());
        FragmentTransaction supportTransaction = getSupportFragmentManager().beginTransaction();
        supportTransaction.add(R.id.fl_video_player_container, fragment);
        supportTransaction.commit();
    }

}
