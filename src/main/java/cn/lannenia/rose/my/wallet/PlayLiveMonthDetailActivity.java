/*
 * Router target for the monthly live detail page: hosts PlayLiveMonthDetailFragment and titles the
 * screen with a time read from the launching intent.
 */
package cn.lannenia.rose.my.wallet;

import android.os.Bundle;

import app.core.base.fragment.BaseFragment;
import app.core.common.time.TimeFormatter;
import core.app.feature.my.wallet.PlayLiveMonthDetailFragment;

import cn.lannenia.rose.main.BaseFragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/wallet/play_live_month_detail")
public class PlayLiveMonthDetailActivity extends BaseFragmentActivity {

	@Override
	public BaseFragment createFragment() {
		return new PlayLiveMonthDetailFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing "time" extra reads as 0 and is replaced with the current time, so the title
		// falls back to the present moment.
		long time = getIntent().getLongExtra("time", 0);
		if (time == 0) {
			time = System.currentTimeMillis();
		}
		// Formatted with TimeFormatter and set after super.onCreate, so it overrides any earlier
		// title.
		String title = TimeFormatter.format(time, "");
		setTitleText(title);
	}
}
