package app.core.main.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.core.base.fragment.BaseFragment;

import cn.lannenia.rose.R;

/** Main-screen tab 2 (the user's own page, "mine"): a plain page showing its title; no class of the tree serves this tab. */
public class DiscoverFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_tab_page;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_tab_title)).setText(R.string.main_tab_mine);
    }
}
