/*
 * Routed screen for the rose bill record: it sets its layout, puts the bill title into the title
 * bar and closes when the back icon is tapped.
 */
package cn.lannenia.rose.money.bill;

import android.os.Bundle;
import android.widget.TextView;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.rose.R;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/me/rose/record")
public class RoseBillActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_rose_bill);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_bill_title);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
    }
}
