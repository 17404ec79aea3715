package cn.lannenia.rose.blinddate;

import android.os.Bundle;

import app.core.base.fragment.BaseFragment;

import cn.lannenia.rose.R;
import cn.lannenia.rose.main.BaseFragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 视频相亲 ("/me/video_dating"): the blind-date tab (the video blind-date rooms open now, and the
 * host's open-room / the others' apply button) on its own page.
 */
@Route(path = "/me/video_dating")
public class VideoDatingActivity extends BaseFragmentActivity {
    @Override
    public BaseFragment createFragment() {
        return new BlindDateFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.video_dating_title));
    }
}
