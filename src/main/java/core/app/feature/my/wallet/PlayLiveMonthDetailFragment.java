package core.app.feature.my.wallet;

import app.core.common.time.TimeFormatter;

/** One month of a host's live sessions: the month of the "time" argument (ms), this month without one. */
public class PlayLiveMonthDetailFragment extends PlayLiveDetailFragment {
    @Override
    public String getMonth() {
        long time = getArguments() == null ? 0 : getArguments().getLong("time", 0);
        return TimeFormatter.format(time == 0 ? System.currentTimeMillis() : time, "yyyyMM");
    }
}
