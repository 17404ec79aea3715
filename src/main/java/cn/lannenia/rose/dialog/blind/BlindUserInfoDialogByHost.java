/*
 * User card dialog: onCreate builds a DialogUserInfoHeader over the bound user and styles its
 * action as a stop-mic button. Header clicks and the chat, send-message and more buttons are
 * passed to an OnUserInfoActionListener. setUserInfo must be called before the dialog is first
 * created, because bindUserInfo reads userInfo only in onCreate, and later calls do not rebind.
 * Report, block, close and every onClick path dismiss the dialog; follow leaves it open.
 */
package cn.lannenia.rose.dialog.blind;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import cn.lannenia.rose.R;
import cn.lannenia.rose.blinddate.live.view.DialogUserInfoHeader;

import lib.app.common.ShapeHelper;
import lib.app.main.bean.user.UserInfo;
import lib.app.main.dialog.BaseDialog;

/**
 * 主持人点击头像的dialog
 */

public class BlindUserInfoDialogByHost extends BaseDialog {

    public UserInfo userInfo;
    public DialogUserInfoHeader header;
    public OnUserInfoActionListener listener;
    public TextView mTvSendMessage;
    public TextView mTvChat;

    public BlindUserInfoDialogByHost(Context context) {
        super(context);
    }

    public void setOnClickListener(OnUserInfoActionListener onClickListener) {
        this.listener = onClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_for_host);
        // Must follow setContentView so the views exist, and must precede the stroke styling
        // below, which reads the two TextViews this call assigns.
        ButterKnife.bind(this);
        header = new DialogUserInfoHeader((ViewGroup) findViewById(R.id.v_host));
        header.setActionText("下麦");
        header.getActionView().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_stop_mic, 0, 0, 0);
        header.getActionView().setTextColor(ContextCompat.getColor(context, R.color.color_FF1C44));
        header.showAction(true);
        header.setOnItemClickListener(new DialogUserInfoHeader.OnItemClickListener() {
            @Override
            public void onReportClick() {
                dismiss();
                if (listener != null) {
                    listener.onReport(userInfo);
                }
            }

            @Override
            public void onCloseClick() {
                dismiss();
            }

            @Override
            public void onBlockClick() {
                dismiss();
                if (listener != null) {
                    listener.onBlock(userInfo);
                }
            }

            // Unlike the other header actions, this keeps the dialog open after notifying the
            // listener.
            @Override
            public void onFollowClick() {
                if (listener != null) {
                    listener.onFollow(userInfo);
                }
            }
        });
        header.bindUserInfo(userInfo);
        int strokeColor = ContextCompat.getColor(context, R.color.color_FEFFEC);
        ShapeHelper.setStrokeBackground(mTvChat, 50f, 0, 1f, strokeColor);
        ShapeHelper.setStrokeBackground(mTvSendMessage, 50f, 0, 1f, strokeColor);
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Dismisses before dispatching by id, so any listener call runs after the dialog is gone; with
     * a null listener the click only closes the dialog. The more icon reports onDismiss.
     */
    public void onClick(View view) {
        this.dismiss();
        if (view.getId() == R.id.tv_chat) {
            if (listener != null) {
                listener.onChat(userInfo);
            }
        }
        if (view.getId() == R.id.tv_send_message) {
            if (listener != null) {
                listener.onSendMessage(userInfo);
            }
        }
        if (view.getId() == R.id.iv_more) {
            if (listener != null) {
                listener.onDismiss(userInfo);
            }
        }
    }

    public interface OnUserInfoActionListener {
        void onBlock(UserInfo userInfo);

        void onReport(UserInfo userInfo);

        void onSendMessage(UserInfo userInfo);

        void onFollow(UserInfo userInfo);

        void onChat(UserInfo userInfo);

        void onDismiss(UserInfo userInfo);
    }
}
