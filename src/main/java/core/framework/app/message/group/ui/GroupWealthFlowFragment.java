/*
 * Builds a scrolling list in code and, once the view exists, fetches the wallet flow for the group
 * id in the arguments, adding one text line per returned row. The list field is set in
 * onCreateView and used by addRow, so rows can be added only after the view is created. Both
 * callbacks check getView, so nothing is added when the view is gone by the time the response
 * arrives.
 */
package core.framework.app.message.group.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import app.core.base.fragment.BaseFragment;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.error.ApiError;
import app.core.main.api.ApiRequest;

/** The group wallet's flow: one row per income or spending (who, what, amount), newest first. */
public class GroupWealthFlowFragment extends BaseFragment {
    public static final String WALLET_FLOW = "/api/group/wallet/flow";

    public LinearLayout list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // The padding is in raw pixels, not dp, so its visual size changes with screen density.
        list.setPadding(32, 16, 32, 16);
        scroll.addView(list);
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments or no group_id key, the id is 0 and is still sent.
        long groupId = getArguments() == null ? 0 : getArguments().getLong("group_id");
        ApiClient.getInstance().get(WALLET_FLOW,
                new ApiRequest.RequestParamsBuilder().put("group_id", groupId).build(requireContext()),
                new ResponseType<>(List.class, JsonObject.class), new ResponseCallback<List<JsonObject>>() {
                    @Override
                    public void onSuccess(List<JsonObject> rows) {
                        // A response that arrives after the view is destroyed, or a null body,
                        // adds nothing. Each row must carry nick, desc and amount; otherwise get
                        // returns null and the line throws.
                        if (getView() == null || rows == null) {
                            return;
                        }
                        for (JsonObject row : rows) {
                            // For example, nick A, desc gift and amount 10 give the line "A  gift
                            // 10", with two spaces between the parts.
                            addRow(row.get("nick").getAsString() + "  " + row.get("desc").getAsString() + "  "
                                    + row.get("amount").getAsString());
                        }
                    }

                    @Override
                    public void onFailure(ApiError e) {
                        if (getView() != null) {
                            // The error's message itself becomes a row, so a failure shows as one
                            // line in the list.
                            addRow(e.getMessage());
                        }
                    }
                });
    }

    private void addRow(String text) {
        TextView row = new TextView(list.getContext());
        row.setPadding(0, 16, 0, 16);
        row.setText(text);
        list.addView(row);
    }
}
