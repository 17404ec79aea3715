/*
 * Activity with no state or input handling: on creation it calls the superclass, then shows one
 * fixed layout resource.
 */
package cn.lannenia.maybe.filler;

import android.app.Activity;
import android.os.Bundle;

import cn.lannenia.rose.R;

public class FillerActivity2 extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.junk_cn_lannenia_maybe_bvgstab26_activity_dxuzmc2);
    }


}
