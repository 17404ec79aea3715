/*
 * Shows one fixed layout resource when the activity is created, and holds no state and handles no
 * input or other lifecycle events.
 */
package cn.lannenia.maybe.filler;

import android.app.Activity;
import android.os.Bundle;

import cn.lannenia.rose.R;

public class FillerTwentyThreeActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.junk_cn_lannenia_maybe_wxiongb32_activity_ewqlox23);
    }
}
