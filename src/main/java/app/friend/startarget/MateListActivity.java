package app.friend.startarget;

import android.os.Bundle;
import android.text.TextUtils;

import app.core.base.fragment.BaseFragment;

import cn.lannenia.rose.R;
import cn.lannenia.rose.main.BaseFragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The intimate-friend list of the message page's entrance ("/message/my_cp/list"): the
 * StarTargetFragment of the "type" extra ("INTIMATE_FRIEND" or "STAR_MARK") on its own page.
 */
@Route(path = "/message/my_cp/list")
public class MateListActivity extends BaseFragmentActivity {
    @Override
    public BaseFragment createFragment() {
        return new StarTargetFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(TextUtils.equals("STAR_MARK", getIntent().getStringExtra("type"))
                ? R.string.mate_list_star : R.string.mate_list_intimate));
    }
}
