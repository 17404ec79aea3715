/*
 * Shows an invitation from a host to enter a video room, with host and guest cards inside a
 * BaseDialog. The static show method builds, configures and displays the dialog only when the bean
 * and its host exist; otherwise it returns null and shows nothing. onBindContent pads the content,
 * gives both cards the same translucent rounded background, and fills the host card and either the
 * guest card or a placeholder.
 */
package cn.lannenia.rose.dialog.blind;

import androidx.core.graphics.ColorUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import common.base.util.DensityUtils;
import core.app.common.ViewUtils;
import app.core.main.account.AccountUtils;
import common.base.widget.dialog.ConfirmListener;
import common.base.widget.dialog.DialogView;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.InviteBlindBean;
import cn.lannenia.rose.dialog.BaseDialog;

import java.util.Locale;

public class InviteBlindDialog extends BaseDialog {
    NetImageView mIvHost;
    NetImageView mIvUser;
    TextView mTvHostName;
    TextView mTvUserName;
    TextView mTvUserInfo;

    View mLLHost;
    View mLLUser;

    private InviteBlindBean bean;

    public InviteBlindDialog(Context context) {
        super(context);
    }

    /**
     * Callers must handle a null return, which happens when the bean or bean.host is null; the
     * title includes the host's nickname.
     */
    public static Dialog show(Context context, InviteBlindBean bean, ConfirmListener listener) {
        if (bean != null && bean.host != null) {
            InviteBlindDialog dialog = new InviteBlindDialog(context);
            dialog.setBean(bean);
            dialog.setTitleText(String.format(Locale.getDefault(), "%s邀请你进入视频房间", bean.host.nick_name));
            dialog.setConfirmText("接受");
            dialog.setListener(listener);
            dialog.showDialog();
            return dialog;
        }
        return null;
    }

    public InviteBlindDialog setBean(InviteBlindBean bean) {
        this.bean = bean;
        return this;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.dialog_invite_blind;
    }

    @Override
    public int getBodyLayoutId() {
        return 0;
    }

    @Override
    public void onBindContent(DialogView content) {
        int padding = DensityUtils.dp2px(context, 30.0f);
        // Left and right get half the vertical padding: if 30 dp converts to p pixels, the sides
        // get p / 2 and the top and bottom get p.
        content.getContentView().setPadding(padding / 2, padding, padding / 2, padding);
        content.getContentView().setLineSpacing(0, 1.2f);
        // half-transparent black for both the fill and the stroke
        int strokeResId = ColorUtils.setAlphaComponent(Color.BLACK, 127);
        ViewUtils.setGradientBackground(mLLHost, 0, 0, 0, strokeResId, strokeResId, 0, 50.0f, 50.0f, 0);
        ViewUtils.setGradientBackground(mLLUser, 0, 0, 0, strokeResId, strokeResId, 0, 50.0f, 50.0f, 0);

        // The backgrounds are applied before this check, so a dialog without a bean still shows
        // its styled but empty cards.
        if (null == bean) {
            return;
        }
        if (bean.host != null) {
            mTvHostName.setText(bean.host.nick_name);
            mIvHost.loadWithPlaceholder(bean.host.avatar, R.mipmap.default_avatar);
        }
        if (bean.guest != null) {
            mTvUserName.setText(bean.guest.nick_name);
            // Each empty guest field is replaced by the same placeholder text, only age gets a
            // suffix, and the three parts are joined with single spaces.
            String age = TextUtils.isEmpty(bean.guest.age) ? "保密" : bean.guest.age + "岁";
            String height = TextUtils.isEmpty(bean.guest.height) ? "保密" : bean.guest.height;
            String address = TextUtils.isEmpty(bean.guest.address) ? "保密" : bean.guest.address;
            mTvUserInfo.setText(String.format(Locale.getDefault(), "%s %s %s", age, height, address));
            mIvUser.loadWithPlaceholder(bean.guest.avatar, R.mipmap.default_avatar);
            mLLUser.setVisibility(View.VISIBLE);
        } else {
            // Without a guest, the avatar gets a placeholder chosen by the current account's
            // gender, although the user card is then hidden.
            mIvUser.setImageResource(AccountUtils.isMale() ? R.mipmap.default_invite_man : R.mipmap.default_invite_woman);
            mLLUser.setVisibility(View.GONE);
        }
    }
}
