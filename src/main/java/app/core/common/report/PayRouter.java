package app.core.common.report;

import android.content.Context;

import app.core.common.stat.EventReporter;

/** The pay buttons' click report: open(page, action, event id, module, position, label, args). */
public final class PayRouter {
    private PayRouter() {
    }

    public static void open(Context context, String action, long id, int module, int position, String label, String args) {
        EventReporter.reportClick(context, id, module, label, args, action + ":" + position);
    }
}
