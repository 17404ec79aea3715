/*
 * Shows a dialog about one live-room member, using a shared user-info header and two bottom text
 * buttons. The caller sets the member and a DialogActionListener before the dialog is created.
 * onCreate binds the views through ButterKnife and wires the header: every header click dismisses
 * the dialog, and the header, reward and left-button clicks also pass the stored member to the
 * listener. The bottom buttons get an icon and a label, and their clicks, routed to onClick by the
 * binding class, only dismiss the dialog.
 */
package cn.lannenia.rose.dialog.blind;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import core.app.main.dating.live.LiveUserInfo;
import app.core.main.dialog.AppDialog;
import app.core.main.dialog.listener.DialogActionListener;

import cn.lannenia.rose.R;
import cn.lannenia.rose.blinddate.live.view.DialogUserInfoHeader;

public class BlindCommentMemberDialog extends AppDialog {
    TextView mTvCancel;
    TextView mTvConfirm;

    private LiveUserInfo member;
    private DialogActionListener listener;

    private DialogUserInfoHeader userInfoHeader;

    public BlindCommentMemberDialog(Context context) {
        super(context);
    }

    /**
     * Target of both bottom-area clicks from the binding class; it dismisses the dialog whichever
     * of the two views was pressed.
     */
    public void onClick(View view) {
        dismiss();
        view.getId();
        view.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_blind_comment_member);
        // Binding must run before the header and text views below are used, because it is what
        // assigns mTvCancel and mTvConfirm; without it they stay null.
        ButterKnife.bind(this);

        userInfoHeader = new DialogUserInfoHeader(findViewById(R.id.layout));
        userInfoHeader.setLeftButtonText("更多");
        userInfoHeader.setRewardVisible(true);
        userInfoHeader.setOnItemClickListener(new DialogUserInfoHeader.ClickListener() {
            @Override
            public void onHeaderClick() {
                dismiss();
                if (listener != null) {
                    listener.onHeaderClick(member);
                }
            }

            @Override
            public void onCloseClick() {
                dismiss();
            }

            @Override
            public void onRewardClick() {
                dismiss();
                if (listener != null) {
                    listener.onHeaderRewardClick(member);
                }
            }

            @Override
            public void onLeftButtonClick() {
                dismiss();
                if (listener != null) {
                    listener.onHeaderMoreClick(member);
                }
            }
        });
        userInfoHeader.setRedManVisible(false);
        // The header receives whatever member was set before onCreate; if setMember was not
        // called, null is passed as is.
        userInfoHeader.bind(member);
        mTvCancel.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_no_feeling, 0, 0, 0);
        mTvCancel.setText("没感觉");
        mTvConfirm.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_know_more, 0, 0, 0);
        mTvConfirm.setText("进一步了解");
    }

    public void setOnClickListener(DialogActionListener listener) {
        this.listener = listener;
    }

    public void setMember(LiveUserInfo member) {
        this.member = member;
    }
}
