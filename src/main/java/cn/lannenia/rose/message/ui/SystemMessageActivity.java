/*
 * Hosts a SystemMessageFragment inside the shared fragment shell, with the system-notice title and
 * a color_f5f5f5 background on the container.
 */
package cn.lannenia.rose.message.ui;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import app.core.base.fragment.BaseFragment;
import app.core.main.message.fragment.SystemMessageFragment;

import cn.lannenia.rose.R;
import cn.lannenia.rose.main.BaseFragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/message/system_notice")
public class SystemMessageActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.text_system_notice));
        // Needs a view with id layout_container in the layout set by the base activity, and
        // calling findViewById after super.onCreate ensures that layout has already been set.
        findViewById(R.id.layout_container).setBackgroundColor(ContextCompat.getColor(this, R.color.color_f5f5f5));
    }

    @Override
    public BaseFragment createFragment() {
        return new SystemMessageFragment();
    }
}
