/*
 * Shows a user's profile card in a live room and can fetch the profile from the server when only
 * an id is known. Before the dialog is created, callers set either a member or a userId, plus the
 * onMic flag and an ActionListener. onCreate starts a load if there is no member, styles the
 * header's left button by onMic and binds the header. A successful load replaces the member and
 * rebinds the header; a failure while no member exists shows an error whose retry reloads.
 */
package cn.lannenia.rose.dialog.blind;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import core.app.common.ViewUtils;
import app.core.common.net.client.HttpClient;
import app.core.common.net.client.JsonRequestType;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiError;
import core.app.main.dating.live.LiveUserInfo;
import app.core.main.dialog.AppDialog;
import app.core.main.dialog.listener.DialogActionListener;
import app.core.main.api.ApiUrls;
import app.core.main.api.CommonParams;

import cn.lannenia.common.view.LoadingView;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.RoomUserInfo;
import cn.lannenia.rose.blinddate.live.view.DialogUserInfoHeader;
import cn.lannenia.rose.view.EmptyView;

import java.util.Locale;
import java.util.Map;

public class BlindUserInfoDialog extends AppDialog {
    TextView mTvSendMessage;
    TextView mTvChat;
    LoadingView mLoadingView;
    EmptyView mEmptyView;

    private ActionListener listener;
    private LiveUserInfo member;
    private DialogUserInfoHeader userInfoHeader;
    /**
     * Zero means no id was given, so onCreate skips the initial request.
     */
    private long userId;
    /**
     * Read only in onCreate, so setOnMic must be called before the dialog is first shown to affect
     * the left button and the send-message label.
     */
    private boolean onMic = false;

    public BlindUserInfoDialog(Context context) {
        super(context);
    }

    /**
     * Handles clicks from the chat, send-message and more views. It dismisses first, then passes
     * the member to the matching listener method; the member may still be null if a load has not
     * finished.
     */
    public void onClick(View view) {
        dismiss();
        if (view.getId() == R.id.tv_chat) {
            if (listener != null) {
                listener.onChatClick(member);
            }
        }
        if (view.getId() == R.id.tv_send_message) {
            if (listener != null) {
                listener.onSendMessageClick(member);
            }
        }
        if (view.getId() == R.id.iv_more) {
            if (listener != null) {
                listener.onMoreClick(member);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_blind_user_info);
        ButterKnife.bind(this);

        // A load starts only when no member was preset and the id is nonzero; e.g. setUserId(42)
        // without setMember shows the spinner and requests user 42.
        if (null == member && userId != 0) {
            mLoadingView.show();
            loadUserInfo(userId);
        }
        // The retry uses the stored userId field.
        mEmptyView.setOnErrorCLickListener(new EmptyView.ErrorCLickListener() {
            @Override
            public void onErrorClick() {
                mLoadingView.show();
                loadUserInfo(userId);
            }
        });
        userInfoHeader = new DialogUserInfoHeader(findViewById(R.id.layout));
        // On mic, the left button gets a red icon and red text; otherwise its icon is cleared and
        // its text turns white, and the send-message label changes with it.
        if (onMic) {
            userInfoHeader.setLeftButtonText("下麦");
            userInfoHeader.getLeftButton().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.xmlx_icon, 0, 0, 0);
            userInfoHeader.getLeftButton().setTextColor(ContextCompat.getColor(context, R.color.c_ff5f77));
            mTvSendMessage.setText("发消息");
        } else {
            userInfoHeader.setLeftButtonText("更多");
            userInfoHeader.getLeftButton().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            userInfoHeader.getLeftButton().setTextColor(ContextCompat.getColor(context, R.color.c_ffffff));
            mTvSendMessage.setText("加好友");
        }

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

            // Unlike the other header actions, reward does not dismiss, so the dialog stays open
            // while the listener handles it.
            @Override
            public void onRewardClick() {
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
        // The member may be null here while a load is pending; onSuccess rebinds the header once
        // data arrives.
        userInfoHeader.bind(member);
        int color = ContextCompat.getColor(context, R.color.c_2FE8CA);
        ViewUtils.setStrokeBackground(mTvChat, 50.0f, 0, 1.0f, color);
        ViewUtils.setStrokeBackground(mTvSendMessage, 50.0f, 0, 1.0f, color);
    }

    public void setOnClickListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void loadUserInfo(long userId) {
        Map<String, Object> params = new CommonParams.CommonParamsBuilder().build(context);
        String url = String.format(Locale.getDefault(), ApiUrls.userInfoUrl, userId);
        // The response is parsed from JSON as RoomUserInfo and assigned straight to member, so
        // RoomUserInfo is a LiveUserInfo.
        HttpClient.getInstance().request(url, params, new JsonRequestType<RoomUserInfo>(RoomUserInfo.class), new ApiCallback<RoomUserInfo>() {
            @Override
            public void onSuccess(RoomUserInfo roomUserInfo) {
                // A null response keeps the previous member and the empty view as they are, but
                // the spinner is still hidden.
                if (roomUserInfo != null) {
                    member = roomUserInfo;
                    userInfoHeader.bind(member);
                    mEmptyView.setVisibility(View.GONE);
                }
                mLoadingView.hide();
            }

            @Override
            public void onError(ApiError apiError) {
                mLoadingView.hide();
                // The error state appears only when nothing has loaded yet; if a member is already
                // shown, a failed reload just hides the spinner.
                if (member == null) {
                    mEmptyView.showError();
                }
            }
        });

    }

    public interface ActionListener extends DialogActionListener {
        void onMoreClick(LiveUserInfo user);

        void onSendMessageClick(LiveUserInfo user);

        void onChatClick(LiveUserInfo user);
    }

    public void setOnMic(boolean onMic) {
        this.onMic = onMic;
    }
}
