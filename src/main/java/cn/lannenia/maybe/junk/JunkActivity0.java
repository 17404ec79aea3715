/*
 * Shows one fixed layout resource when created; it keeps no state and handles no input.
 */
package cn.lannenia.maybe.junk;

import android.app.Activity;
import android.os.Bundle;

import cn.lannenia.rose.R;

public class JunkActivity0 extends Activity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.junk_cn_lannenia_maybe_lxbqaw22_activity_skntba0);
    }
}
