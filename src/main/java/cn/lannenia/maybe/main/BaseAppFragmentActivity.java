package cn.lannenia.maybe.main;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.json.JSONObject;

import app.core.base.fragment.BaseFragment;
import cn.lannenia.rose.R;
import cn.lannenia.rose.main.BaseFragmentActivity;

/**
 * A page that hosts one fragment under the title bar, named with its presenter and view types
 * (P, V). The fragment comes from {@link #getContentFragment()} or {@link #createFragment()}.
 */
public abstract class BaseAppFragmentActivity<P, V> extends BaseFragmentActivity {

    public abstract Class<P> getPresenterClass();

    public abstract Class<V> getViewClass();

    /** The page's fragment; a page overrides this or {@link #createFragment()}. */
    public BaseFragment getContentFragment() {
        return null;
    }

    @Override
    public BaseFragment createFragment() {
        return getContentFragment();
    }

    /** The page's statistics parameters; none by default. */
    public JSONObject getStatisticsJson() {
        return null;
    }

    public void finishActivity() {
        finish();
    }

    public void closePage() {
        finish();
    }

    public void setPageTitle(String title) {
        setTitleText(title);
    }

    public void setTitleBarBackground(int colorRes) {
        findViewById(R.id.include_title_bar).setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    /** Shows the icon at the right of the title bar; a tap calls {@link #onTitleRightClick()}. */
    public void setRightIcon(int drawableRes) {
        TextView right = findViewById(R.id.tv_title_right);
        right.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(v -> onTitleRightClick());
    }

    public void onTitleRightClick() {
    }

    public boolean enableSwipeBack() {
        return isSwipeBackEnabled();
    }
}
