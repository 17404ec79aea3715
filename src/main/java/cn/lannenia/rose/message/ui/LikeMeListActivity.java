/*
 * Opens the likes-me list. It inflates a single-fragment layout, sets the title and the back
 * action, and adds a LikeMeListFragment with like_me set to true into the content container. It
 * also provides page statistics parameters built from the shared analytics extras.
 */
package cn.lannenia.rose.message.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.core.common.stats.StatsParams;
import app.core.rose.analytics.AnalyticsParams;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.rose.R;

import com.alibaba.android.arouter.facade.annotation.Route;

import org.json.JSONObject;

@Route(path = "/message/greet")
public class LikeMeListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_fragment);
        initViews();
    }

    @Override
    public JSONObject getPageStatsParams() {
        // The numeric arguments go to StatsParams unchanged, and the last argument is the current
        // analytics extras as a string.
        return StatsParams.create(-3L, 3, "", AnalyticsParams.getInstance().getExtras().toString());
    }

    public final void initViews() {
        TextView title = findViewById(R.id.tv_title);
        title.setText(getString(R.string.me_like));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // After a configuration change or a restore, the fragment manager has already put the
        // fragment back, so adding it again would stack a second copy; only the title and the back
        // handler are set again.
        if (getSupportFragmentManager().findFragmentById(R.id.content_layout) != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        LikeMeListFragment fragment = new LikeMeListFragment();
        Bundle bundle = new Bundle();
        // Passing true selects the likes-me endpoint and allows the VIP restriction, while
        // MyGreetActivity passes false for the same fragment.
        bundle.putBoolean("like_me", true);
        fragment.setArguments(bundle);
        transaction.add(R.id.content_layout, fragment);
        transaction.commit();
    }
}
