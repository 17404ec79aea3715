package cn.lannenia.common.statistics;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.common.stat.EventReporter;

/**
 * A layout that reports its own statistics: it is shown once (exposure, when first attached with
 * an event id set) and on each reportClick, with the event id, module and position and the
 * label / args / extra set on it.
 */
public class ETADLayout extends ConstraintLayout {
    private long eventId;
    private int module;
    private int position;
    private String label = "";
    private String args = "";
    private String extra = "";
    private boolean exposed;

    public ETADLayout(Context context) {
        super(context);
    }

    public ETADLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The event id and module reported, and the item's position. */
    public void setEventData(long eventId, int module, int position) {
        if (this.eventId != eventId) {
            exposed = false;
        }
        this.eventId = eventId;
        this.module = module;
        this.position = position;
        if (isAttachedToWindow()) {
            reportExposure();
        }
    }

    public void setEventInfo(long eventId, int module, int position) {
        setEventData(eventId, module, position);
    }

    public void setStatsIds(long eventId, int module, int position) {
        setEventData(eventId, module, position);
    }

    public void setEventArgs(String label, String args, String extra) {
        this.label = label;
        this.args = args;
        this.extra = extra;
    }

    public void setExtraParams(String label, String args, String extra) {
        setEventArgs(label, args, extra);
    }

    public void setStatsData(String label, String args, String extra) {
        setEventArgs(label, args, extra);
    }

    public int getPosition() {
        return position;
    }

    public void reportClick() {
        if (eventId != 0) {
            EventReporter.reportClick(getContext(), eventId, module, label, args, extra);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportExposure();
    }

    public void reportExposure() {
        if (eventId != 0 && !exposed) {
            exposed = true;
            EventReporter.reportExposure(getContext(), eventId, module, label, args, extra);
        }
    }
}
