/*
 * Shows a blind-date screen with a room list in a child container and one action button chosen by
 * the user's host status. For hosts, tapping open-room checks permissions, asks for confirmation,
 * then sends a room creation request. For other users, tapping apply opens a web page. View and
 * click analytics are reported on page creation, on resume and on each tap, tagged with the user's
 * role or shared analytics parameters.
 */
package cn.lannenia.rose.blinddate;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.core.base.fragment.BaseFragment;
import core.app.common.ParamsBuilder;
import app.core.common.stat.EventReporter;
import app.core.common.toast.ToastUtil;
import app.core.common.net.callback.LoginApiCallback;
import app.core.common.net.error.ApiError;
import app.core.main.account.AccountUtils;
import core.lib.app.room.list.BlindDateListFragment;
import core.lib.app.room.api.CreateRoomRequest;
import lib.core.common.PermissionHelper;
import app.chat.dialog.ConfirmDialog;
import common.base.widget.dialog.ConfirmListener;
import core.lib.app.page.PageCallback;
import app.core.rose.analytics.AnalyticsParams;
import lib.core.app.util.AnalyticsUtils;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.RoomResult;

import d.g.a.a.ChatParamsBuilder;

import org.json.JSONObject;

public class BlindDateFragment extends BaseFragment implements PageCallback {

    /**
     * Assigned by the view binding class; it is null before binding and after unbind, and
     * onViewCreated sets its visibility.
     */
    public TextView mTvOpenRoom;

    public TextView mTvApplyRed;

    @Override
    public int getLayoutId() {
        return R.layout.layout_fragment_blind_date;
    }


    @Override
    public void onPageRefresh() {
    }

    @Override
    public void reportPageCreate() {
        super.reportPageCreate();
        // Tags the view report with the role string from buildRoleParams.
        EventReporter.reportView(this, -1L, 2, "", buildRoleParams().toString());
    }

    @Override
    public void reportPageResume() {
        super.reportPageResume();
        // Resume sends the role-tagged view report, then a second report whose id depends on host
        // status.
        EventReporter.reportView(this, -1, 2, "", buildRoleParams().toString());
        // hosts and guests report under different event ids
        String params = AnalyticsParams.getInstance().build().toString();
        if (AccountUtils.isHost()) {
            EventReporter.reportView(mContext, -2L, 2, "", params);
        } else {
            EventReporter.reportView(mContext, -1L, 2, "", params);
        }
    }

    public final void createRoom() {
        // A successful result hands the room id and agora token and id to AnalyticsUtils.report; a
        // null result is dropped silently.
        new CreateRoomRequest(mContext).execute(new LoginApiCallback<RoomResult>() {
            @Override
            public void onSuccess(RoomResult mCallback) {
                if (mCallback != null) {
                    AnalyticsUtils.report(mContext, mCallback.room_id, mCallback.agora_token, mCallback.agora_id, 2);
                }
            }

            @Override
            public void onError(ApiError apiError) {
                // Failures only show a toast with the error message; nothing is retried.
                ToastUtil.show(mContext, "创建失败 " + apiError.getMessage());
            }
        });
    }

    public final JSONObject buildRoleParams() {
        // Builds one of four role values, for example a male host gives "malehost" and a female
        // guest gives "female".
        boolean isHost = AccountUtils.isHost();
        boolean isMale = AccountUtils.isMale();

        String roleDesc;
        if (isHost) {
            roleDesc = isMale ? "malehost" : "femalehost";
        } else {
            roleDesc = isMale ? "male" : "female";
        }

        ParamsBuilder params = ParamsBuilder.create();
        params.put("role", roleDesc);
        return params.build();
    }

    /**
     * Only pressing confirm triggers createRoom; closing the dialog any other way sends no
     * request.
     */
    public final void showOpenRoomConfirm() {
        ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.setMessage("确定开启房间？");
        dialog.setConfirmText("开始");
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                createRoom();
            }
        });
        dialog.show();
    }

    public void applyRed(View view) {
        // Opens a fixed recruitment URL through the web route, then reports the click with id -1.
        AnalyticsUtils.route("/web/activity",
                ChatParamsBuilder.ofUrl("https://h5.example/pages/matchmaker_recruit.html"));
        // event
        EventReporter.reportClick(mContext, -1L, 2,
                "", AnalyticsParams.getInstance().build().toString(), "");
    }

    public void openRoom(View view) {
        // Room creation continues only when permission is granted; a denial ends the flow
        // silently.
        PermissionHelper.check(requireActivity(), this, granted -> {
            if (granted) {
                showOpenRoomConfirm();
            }
        });
        // event
        EventReporter.reportClick(mContext, -2L, 2, "", AnalyticsParams.getInstance().build().toString(),
                "");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        boolean isHost = AccountUtils.isHost();
        // Hosts see only the open-room button and everyone else sees only the apply button, so
        // exactly one of the two is visible.
        mTvOpenRoom.setVisibility(isHost ? View.VISIBLE : View.GONE);
        mTvApplyRed.setVisibility(isHost ? View.GONE : View.VISIBLE);

        // replace, rather than add, swaps out any list fragment already in the container instead
        // of stacking a second one.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new BlindDateListFragment())
                .commit();
    }

}
