/*
 * Reports a page-tracking event through EventReporter every time a subclass activity resumes and
 * again when it pauses, as long as isTrackingEnabled returns true. Subclasses must supply
 * getTrackPageId. They may override the parameter text (empty by default), the event type (99 by
 * default) and the page-view flag, which is sent as 1 when true and 0 when false.
 */
package cn.lannenia.rose.login;


import app.core.common.stat.EventReporter;

import cn.lannenia.base.activity.BaseActivity;

import org.json.JSONObject;

public abstract class BaseLoginAutoTracker extends BaseActivity {
    @Override
    public JSONObject getTrackProperties() {
        return new JSONObject();
    }

    public boolean isTrackingEnabled() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isTrackingEnabled()) {
            EventReporter.report(this, (long) getTrackPageId(), getTrackEventType(), "", getTrackParamsText(), isTrackPageView()? 1 : 0);
        }
    }

    public String getTrackParamsText() {
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isTrackingEnabled()) {
            EventReporter.report(this, getTrackPageId(), getTrackEventType(), "", getTrackParamsText(), isTrackPageView()? 1 : 0);
        }
    }

    public abstract int getTrackPageId();

    public int getTrackEventType() {
        return 99;
    }

    public boolean isTrackPageView() {
        return true;
    }
}
