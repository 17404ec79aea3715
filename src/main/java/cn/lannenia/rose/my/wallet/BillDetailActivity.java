/*
 * Router target for "/wallet/bill_detail": the base activity hosts the BillDetailFragment returned
 * by createFragment, and onCreate sets an empty title after the base setup.
 */
package cn.lannenia.rose.my.wallet;

import android.os.Bundle;

import app.core.base.fragment.BaseFragment;
import core.app.feature.my.wallet.BillDetailFragment;

import cn.lannenia.rose.main.BaseFragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/wallet/bill_detail")
public class BillDetailActivity extends BaseFragmentActivity {

    @Override
    public BaseFragment createFragment() {
        return new BillDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so this is the last title applied during onCreate.
        setTitleText("");
    }
}
