package cn.lannenia.rose.blinddate.list;

import androidx.fragment.app.FragmentTransaction;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.rose.R;
import app.core.feature.blinddate.list.GuardFragment;

/**
 * Full-screen list screen that places a GuardFragment, given this activity's intent extras, into
 * its container, sets its title, and closes when the back view is tapped.
 */
public class GuardListActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    public TextView mTvTitle;

    @OnClick(R.id.iv_back)
    public void clickBack() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_list);
        // replace, not add, so if the container already holds a fragment, including one restored
        // after recreation, it is swapped out rather than stacked.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new GuardFragment();
        Bundle bundle = getIntent().getExtras();
        fragment.setArguments(bundle);
        transaction.replace(R.id.content_recycler_view, fragment);
        transaction.commit();
        // mTvTitle is read right after setContentView, so it must already be bound by this point
        // or this line throws.
        mTvTitle.setText("守护榜");
    }
}
