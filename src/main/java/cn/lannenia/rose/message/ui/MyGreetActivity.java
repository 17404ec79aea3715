/*
 * Shows the user's own greet list by hosting a LikeMeListFragment with like_me set to false inside
 * the shared fragment shell, under the my-greet title.
 */
package cn.lannenia.rose.message.ui;

import android.os.Bundle;

import app.core.base.fragment.BaseFragment;

import cn.lannenia.rose.R;
import cn.lannenia.rose.main.BaseFragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/message/like")
public class MyGreetActivity extends BaseFragmentActivity {

    @Override
    public BaseFragment createFragment() {
        LikeMeListFragment fragment = new LikeMeListFragment();
        Bundle bundle = new Bundle();
        // false selects MY_GREET_LIST and keeps the fragment out of restricted mode whatever the
        // account's VIP status.
        bundle.putBoolean("like_me", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.text_my_greet));
    }
}
