package app.core.common.stat;

/** The profile screen's report forms: a part shown, a part clicked (with args). */
public final class StatisticsAgent {
    private StatisticsAgent() {
    }

    public static void trackShow(Object page, long id, int module) {
        EventReporter.reportShow(page, id, module);
    }

    public static void trackClick(Object page, long id, int module) {
        EventReporter.reportClick(page, id, module);
    }

    public static void trackClickWithArgs(Object page, long id, int module, Object args) {
        EventReporter.reportClickWithArgs(page, id, module, args);
    }
}
