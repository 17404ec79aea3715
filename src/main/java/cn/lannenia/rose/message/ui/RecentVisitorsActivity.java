/*
 * Hosts a RecentVisitorsFragment inside the shared fragment shell and sets a fixed title string.
 */
package cn.lannenia.rose.message.ui;

import android.os.Bundle;

import app.core.base.fragment.BaseFragment;

import cn.lannenia.rose.main.BaseFragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/message/visitors")
public class RecentVisitorsActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("\u8bbf\u5ba2\u8bb0\u5f55");
    }

    @Override
    public BaseFragment createFragment() {
        return new RecentVisitorsFragment();
    }
}
