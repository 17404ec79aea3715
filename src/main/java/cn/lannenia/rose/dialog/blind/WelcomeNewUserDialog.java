/*
 * Shows a welcome card for a new user. setUserInfo stores the NewUserInfo and puts its avatar into
 * the inherited title field; onBindContent later fills age, sex icon, province and header avatar
 * from it. Confirming opens the single chat page with that user's nick, avatar, nim_id and uid and
 * reports a click, while binding the content reports a show. start takes a different route: it
 * launches EmptyActivity with type 3 and passes the raw user info string.
 */
package cn.lannenia.rose.dialog.blind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import app.core.common.DensityUtil;
import app.core.common.stat.EventReporter;
import common.base.widget.dialog.ConfirmListener;
import common.base.widget.dialog.DialogView;
import app.core.rose.analytics.AnalyticsParams;
import lib.core.app.util.AnalyticsUtils;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.NewUserInfo;
import cn.lannenia.rose.home.EmptyActivity;

import d.g.a.a.ChatParamsBuilder;

public class WelcomeNewUserDialog extends CommonDialogWithHeader {
    public TextView mTvAge;
    public TextView mTvHeight;
    public TextView mTvProvince;
    public NewUserInfo userInfo;

    public void setOnClickListener(ClickListener listener) {
    }

    public WelcomeNewUserDialog(Context context) {
        super(context);
    }

    @Override
    public void onInit() {
        // Hides the cancel control and blocks both outside touches and back presses, so confirm is
        // the only way to leave.
        setShowCancel(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                if (WelcomeNewUserDialog.this.userInfo != null) {
                    AnalyticsUtils.navigate("/chat/single", ChatParamsBuilder.build(WelcomeNewUserDialog.this.userInfo.nick_name, WelcomeNewUserDialog.this.userInfo.avatar, WelcomeNewUserDialog.this.userInfo.nim_id, WelcomeNewUserDialog.this.userInfo.uid));
                }
                EventReporter.reportClick(WelcomeNewUserDialog.this.context, -205L, 99, "", AnalyticsParams.newParams().build().toString(), "");
            }
        });
    }

    public static void start(Context context, String userInfo) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("user_info", userInfo);
        if (!(context instanceof Activity)) {
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
            // started from a context that is not an Activity.
            intent.addFlags(268435456);
        }
        context.startActivity(intent);
    }

    public void setUserInfo(NewUserInfo info) {
        this.userInfo = info;
        if (info != null) {
            // The avatar URL is kept in the title field; onBindContent reads it back to load the
            // header image.
            setTitle(info.avatar);
            setTitleText(info.nick_name);
            setConfirmText("欢迎她");
        }
        // Runs even when info is null, so the close control is hidden in every case.
        setCloseVisible(false);
    }

    @Override
    public void onBindContent(DialogView holder) {
        super.onBindContent(holder);
        // Fields are filled only if setUserInfo ran before binding; the show event at the end is
        // reported either way.
        if (this.userInfo != null) {
            this.mTvAge.setText(AnalyticsParams.formatAge(this.context, this.userInfo.age));
            int iconRes = R.drawable.age_female;
            // Sex 1 picks the male icon; any other value falls back to the female icon.
            if (this.userInfo.sex == 1) {
                iconRes = R.drawable.age_male;
            }
            this.mTvAge.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            this.mTvHeight.setVisibility(8);
            // An empty or null address shows the fixed placeholder text instead.
            this.mTvProvince.setText(TextUtils.isEmpty(this.userInfo.address) ? "保密" : this.userInfo.address);
            if (!TextUtils.isEmpty(this.title)) {
                this.mIvHeader.loadAvatar(this.title);
            }
            // The 15dp top padding is converted to pixels for the device density, so the gap looks
            // the same size on every screen.
            holder.getContentView().setPadding(0, DensityUtil.dp2px(this.context, 15.0f), 0, 0);
        }
        EventReporter.reportShow(this.context, -205L, 99, "", AnalyticsParams.newParams().build().toString(), "");
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.dialog_welcome_new_user;
    }

    public interface ClickListener {
    }
}
