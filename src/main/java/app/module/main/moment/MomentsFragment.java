/*
 * Builds a padded vertical column inside a ScrollView, then, once the view exists, requests the
 * trend list for the uid argument and appends one text line per trend, or one placeholder line
 * when there are none.
 */
package app.module.main.moment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiRequest;

import com.trello.rxlifecycle3.components.support.RxFragment;

import java.util.List;

/** The profile's "动态" tab: the trends the user of the "uid" argument posted, newest first. */
public class MomentsFragment extends RxFragment {
    public static final String USER_TRENDS = "/api/trend/user_list";

    /** One posted trend as the list shows it. */
    public static class Moment {
        public long id;
        public String content;
        public long create_time;
    }

    private LinearLayout list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, truncated; at density 2.0 that is 32 px on each side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        list.setPadding(pad, pad, pad, pad);
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.addView(list);
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments give uid 0, which is still sent as target_uid.
        long uid = getArguments() == null ? 0 : getArguments().getLong("uid");
        // Bound to this fragment's lifecycle; List.class with Moment.class makes the body parse as
        // a list of Moment.
        LifecycleRequestHelper.execute(this, ApiClient.getInstance().get(USER_TRENDS,
                new ApiRequest.RequestParamsBuilder().put("target_uid", uid).build(requireContext()),
                new ResponseType<List<Moment>>(List.class, Moment.class)), new ResponseCallback<List<Moment>>() {
            @Override
            public void onSuccess(List<Moment> moments) {
                if (moments == null || moments.isEmpty()) {
                    add("暂无动态");
                    return;
                }
                // Lines are appended in the order received, and only content is shown.
                for (Moment moment : moments) {
                    add(moment.content);
                }
            }
        });
    }

    /**
     * Adds one 14 sp line to the column; list must have been made in onCreateView first.
     */
    private void add(String text) {
        TextView line = new TextView(list.getContext());
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        line.setTextColor(0xFF333333);
        line.setText(text);
        list.addView(line);
    }
}
