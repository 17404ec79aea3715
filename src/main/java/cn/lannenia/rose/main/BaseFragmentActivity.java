package cn.lannenia.rose.main;

import androidx.fragment.app.FragmentTransaction;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.rose.R;

import app.core.base.fragment.BaseFragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.core.common.ImageCallback;
import app.core.common.image.ImageLoader;

public abstract class BaseFragmentActivity extends BaseActivity {

    public TextView mTvTitle;

    /**
     * Called once on each initFragment run.
     */
    public abstract BaseFragment createFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();
    }

    public void initFragment() {
        // The layout must be set before the transaction so that the container id exists.
        setContentView(R.layout.base_fragment_activity);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A recreated activity drops the restored fragment, so that createFragment's fields hold the shown one.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.base_fragment_activity);
        if (restored != null) {
            ft.remove(restored);
        }
        Fragment fragment = createFragment();
        // Intent extras become the fragment's arguments. With no extras, no arguments are set.
        Bundle data = getIntent().getExtras();//获得activity传递过来的值
        if (data != null) {
            fragment.setArguments(data);
        }
        ft.add(R.id.base_fragment_activity, fragment);
        ft.commit();
    }

    /**
     * 点击返回
     *
     * @param view
     */
    public void clickBack(View view) {
        clickBackToFinish(view);
    }

    public void clickBackToFinish(View v) {
        finish();
    }

    public void setTitleText(String text) {
        // mTvTitle is set by the view binding and is null until that binding runs.
        mTvTitle.setText(text);
    }

    public void setTitleText(String text, int gravity) {
        setTitleText(text);
        mTvTitle.setGravity(gravity);
    }

    /** Shows the title bar with this title. */
    public void setPageTitle(String title) {
        initTitleBar();
        setTitleText(title);
    }

    /** Shows the title bar of the layout; the title stays empty until it is set. */
    public void initTitleBar() {
        findViewById(R.id.include_title_bar).setVisibility(View.VISIBLE);
    }

    public void setRightText(String text) {
        TextView right = findViewById(R.id.tv_title_right);
        right.setText(text);
        right.setVisibility(View.VISIBLE);
    }

    public void onTitleRightClick(View.OnClickListener listener) {
        findViewById(R.id.tv_title_right).setOnClickListener(listener);
    }

    /** The topic's background image behind the page; an empty url clears it. */
    public void setChatTopicBackground(String url) {
        View root = findViewById(R.id.base_fragment_root);
        if (url == null || url.isEmpty()) {
            root.setBackground(null);
        } else {
            ImageLoader.preload(this, url, new ImageCallback<Bitmap>() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    root.setBackground(new BitmapDrawable(getResources(), bitmap));
                }

                @Override
                public void onFail() {
                }
            });
        }
    }


    // ---- the audio-scene list's title bar ----

    public void setTitleColor(int colorRes) {
        mTvTitle.setTextColor(androidx.core.content.ContextCompat.getColor(this, colorRes));
    }

    /** The page's background (a drawable resource). */
    public void setPageBackground(int drawableRes) {
        findViewById(R.id.base_fragment_root).setBackgroundResource(drawableRes);
    }

    /** The back button's look (IconButtonTextView types: 1 dark, 3 light on a dark page). */
    public void setBackButtonType(int type) {
        ((TextView) findViewById(R.id.back)).setTextColor(type == 3 ? 0xFFFFFFFF : 0xFF333333);
    }
}
