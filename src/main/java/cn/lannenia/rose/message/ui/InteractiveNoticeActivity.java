/*
 * Hosts a NoticeFragment inside the shared BaseFragmentActivity shell and sets the shell's title
 * from a string resource.
 */
package cn.lannenia.rose.message.ui;

import android.os.Bundle;

import app.core.base.fragment.BaseFragment;
import app.core.main.message.fragment.NoticeFragment;

import cn.lannenia.rose.R;
import cn.lannenia.rose.main.BaseFragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/message/notice")
public class InteractiveNoticeActivity extends BaseFragmentActivity {

    /**
     * Supplies the content fragment for the shell, creating a new instance on every call.
     */
    @Override
    public BaseFragment createFragment() {
        return new NoticeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.text_user_interactive_notice));
    }
}
