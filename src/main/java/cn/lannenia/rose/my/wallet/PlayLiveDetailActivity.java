/*
 * Router target for "/wallet/play_live_detail": the base activity hosts the PlayLiveDetailFragment
 * from createFragment, and onCreate then sets an empty title.
 */
package cn.lannenia.rose.my.wallet;

import android.os.Bundle;

import app.core.base.fragment.BaseFragment;
import core.app.feature.my.wallet.PlayLiveDetailFragment;

import cn.lannenia.rose.main.BaseFragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/wallet/play_live_detail")
public class PlayLiveDetailActivity extends BaseFragmentActivity {

    @Override
    public BaseFragment createFragment() {
        return new PlayLiveDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so this is the last title applied during onCreate.
        setTitleText("");
    }
}
