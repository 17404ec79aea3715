/*
 * Hosts a single dialog chosen by intent extras and closes itself once that dialog goes away.
 * onCreate reads the "type" number and an optional Parcelable "object", and handleLaunchType sends
 * control to one of four show methods. Those methods read further JSON extras, check them, and
 * finish at once when the data is missing or unusable. Each dialog's dismissal is routed back to
 * finish, and finish drops the window transition so the activity opens and closes without a
 * visible screen change.
 */
package cn.lannenia.rose.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.rose.bean.CommentHostParams;
import cn.lannenia.rose.bean.InviteBlindBean;
import cn.lannenia.rose.bean.NewUserInfo;
import cn.lannenia.rose.dialog.blind.InviteBlindDialog;
import cn.lannenia.rose.dialog.blind.WelcomeNewUserDialog;

import app.core.main.account.AccountUtils;
import core.kit.app.dialog.comment.host.CommentDialog;
import common.base.widget.dialog.ConfirmListener;
import core.kit.app.popup.newuser.NewUserDialogs;
import app.core.rose.analytics.AnalyticsParams;
import lib.core.app.util.AnalyticsUtils;
import app.core.common.json.JsonUtil;
import app.core.common.stat.EventReporter;

public class EmptyActivity extends BaseActivity {

    public int launchType;

    public Parcelable extraObject;

    /**
     * Shared by the dialogs so that closing any of them also closes this activity.
     */
    public DialogInterface.OnDismissListener dismissListener = v -> {
        finish();
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which no case handles, so the activity then finishes in
        // handleLaunchType.
        launchType = getIntent().getIntExtra("type", 0);
        extraObject = getIntent().getParcelableExtra("object");
        handleLaunchType();
    }

    // Shows the dialog picked by the "type" extra; closes the activity when there is nothing to show
    public void handleLaunchType() {
        // Early exit for an intent with neither extra; a non-null object with type 0 still ends in
        // the default branch.
        if (extraObject == null && launchType == 0) {
            finish();
            return;
        }
        switch (launchType) {
            //邀请进盲盒房
            case 1:
                showInviteBlindDialog();
                break;
            case 2:
                showCommentDialog();
                break;
            case 3:
                showWelcomeNewUserDialog();
                break;
            case 4:
                showNewUserDialog();
                break;
            default:
                finish();
                break;
        }
    }

    public final void showCommentDialog() {
        if (extraObject instanceof CommentHostParams) {
            // The third argument finishes the activity when the comment dialog calls back; any
            // other object type, including null, ends the activity right away.
            new CommentDialog(EmptyActivity.this, (CommentHostParams) extraObject, v -> finish()).show(this);
        } else {
            finish();
        }
    }

    public final void showWelcomeNewUserDialog() {
        String uri = getIntent().getStringExtra("user_info");
        // Expects the "user_info" extra as JSON, and a null result from parsing closes the
        // activity.
        NewUserInfo newUserInfo = JsonUtil.fromJson(uri, NewUserInfo.class);
        if (newUserInfo == null) {
            finish();
            return;
        }
        WelcomeNewUserDialog welcomeNewUserDialog = new WelcomeNewUserDialog(mActivity);
        welcomeNewUserDialog.setUserInfo(newUserInfo);
        welcomeNewUserDialog.show();
        // The listener is attached after show, and it still covers any later dismissal.
        welcomeNewUserDialog.setOnDismissListener(dismissListener);
    }

    public final void showNewUserDialog() {
        String data = getIntent().getStringExtra("user_info");
        NewUserInfo newUserInfo = JsonUtil.fromJson(data, NewUserInfo.class);
        if (newUserInfo == null) {
            finish();
            return;
        }
        // NewUserDialogs.show may return null, and in that case no dismiss listener is attached
        // here.
        Dialog dialog = NewUserDialogs.show(mActivity, newUserInfo);
        if (dialog != null) {
            dialog.setOnDismissListener(dismissListener);
        }
    }

    public final void showInviteBlindDialog() {
        String data = getIntent().getStringExtra("invite_blind_data");
        InviteBlindBean bean = JsonUtil.fromJson(data, InviteBlindBean.class);
        // The invite needs a host and a room id, and that room_id is the one later passed to
        // openRoom on confirm.
        if (bean == null || bean.host == null || TextUtils.isEmpty(bean.room_id)) {
            finish();
            return;
        }
        // The invite is not shown to the user who is the host, nor to the guest named in it when
        // there is one.
        if (bean.host.uid == AccountUtils.getUserId()) {
            finish();
            return;
        }
        if (bean.guest != null && bean.guest.uid == AccountUtils.getUserId()) {
            finish();
            return;
        }
        // Two exposure events with distinct ids, one for each button; the click events below reuse
        // the same ids, -201 for confirm and -202 for cancel.
        EventReporter.reportExposure(mActivity, -201L, 99, "", AnalyticsParams.builder().build().toString());
        EventReporter.reportExposure(mActivity, -202L, 99, "", AnalyticsParams.builder().build().toString());
        Dialog dialog = InviteBlindDialog.show(this, bean, new ConfirmListener() {
            @Override
            public void onCancel() {
                EventReporter.reportClick(mActivity, -202L, 99, "", AnalyticsParams.builder().build().toString(), "");
            }

            @Override
            public void onConfirm() {
                EventReporter.reportClick(mActivity, -201L, 99, "", AnalyticsParams.builder().build().toString(), "");
                AnalyticsUtils.openRoom(mActivity, bean.room_id, 1);
            }
        });
        if (dialog != null) {
            dialog.setOnDismissListener(dismissListener);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations turns off the closing transition.
        overridePendingTransition(0, 0);
    }
}
