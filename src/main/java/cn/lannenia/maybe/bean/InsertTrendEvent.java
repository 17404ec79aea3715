package cn.lannenia.maybe.bean;

/** Posted when the user has published a trend: the new trend. */
public class InsertTrendEvent {
    public final TrendBean trend;

    public InsertTrendEvent(TrendBean trend) {
        this.trend = trend;
    }
}
