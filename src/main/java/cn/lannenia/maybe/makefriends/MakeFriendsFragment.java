package cn.lannenia.maybe.makefriends;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.core.base.fragment.BaseFragment;

import cn.lannenia.rose.R;

/** Main-screen tab 3 (make friends, the default tab): a plain page showing its title; no class of the tree serves this tab. */
public class MakeFriendsFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_tab_page;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_tab_title)).setText(R.string.main_tab_make_friends);
    }
}
