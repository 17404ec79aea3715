/*
 * Hosts a chat room screen: the activity owns the title bar and the room data, while a
 * ChatRoomFragment renders the room. Room info comes either as a Parcelable in the launching
 * intent or from the presenter's request. Both paths end in applyRoomInfo, which stores the bean,
 * sets the title's right-side action and passes the bean to the fragment. On resume the room is
 * fetched again while the user has messages left to send, and a failed fetch may close the room or
 * show a notice dialog.
 */
package cn.lannenia.maybe.message.chatroom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.config.AppConfig;
import app.chat.dialog.ConfirmDialog;
import app.chat.dialog.DialogClickListener;
import lib.core.app.dialog.menu.RoomMoreMenu;
import chatroom.ui.ChatRoomFragment;
import lib.core.app.message.chatroom.ChatRoomPresenter;
import app.deeplink.DeepLinkHandler;
import app.deeplink.Navigator;
import app.core.base.fragment.BaseFragment;
import app.chat.ChatRoomHistoryLoader;
import app.core.common.JsonObjectBuilder;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.error.ApiError;
import app.core.common.stat.StatisticsUtils;
import app.core.common.toast.ToastUtil;

import cn.lannenia.maybe.bean.ChatRoomBean;
import cn.lannenia.maybe.bean.CommonNoticeDialogBean;
import cn.lannenia.maybe.bean.func.SendMsgLimit;
import cn.lannenia.maybe.dialog.BaseDialog;
import cn.lannenia.rose.main.BaseFragmentActivity;
import cn.lannenia.rose.R;

import com.alibaba.android.arouter.facade.annotation.Route;

import org.json.JSONObject;

@Route(path = "/chat/chat_room")
public class ChatRoomActivity extends BaseFragmentActivity {

    /**
     * Read from the intent; it is 0 when the extra is missing.
     */
    public long roomId;

    /**
     * Its string form is the key under which local chat history is cleared when the room is
     * closed.
     */
    public long imRoomId;

    /**
     * Last applied room; it stays null until applyRoomInfo runs, and the refresh in onResume is
     * skipped until then.
     */
    public ChatRoomBean roomBean;

    /**
     * Created in onCreate only when an intent is present; fetchRoom and the More menu both use it.
     */
    public ChatRoomPresenter presenter;

    public ChatRoomFragment chatRoomFragment;

    /**
     * Lets the fetchRoom callback reach the presenter through the enclosing activity.
     */
    public static ChatRoomPresenter getPresenter(ChatRoomActivity chatRoomActivity) {
        return chatRoomActivity.presenter;
    }

    public static void updateRoomInfo(ChatRoomActivity chatRoomActivity, ChatRoomBean chatRoomBean) {
        chatRoomActivity.applyRoomInfo(chatRoomBean);
    }

    @Override
    public boolean isDefaultBehaviorEnabled() {
        return false;
    }

    @Override
    public JSONObject getStatisticsArgs() {
        JsonObjectBuilder builder = JsonObjectBuilder.create();
        // Sex 0 is sent as "2" and any other value as "1"; for example, getSex() of 1 sends "1".
        builder.put("sex", AppConfig.getSex() == 0 ? "2" : "1");
        builder.put("room_id", String.valueOf(this.roomId));
        return StatisticsUtils.buildArgs(-16L, 5, builder.build().toString());
    }

    @Override
    public BaseFragment createFragment() {
        // The fragment is stored so room updates can be pushed to it; before this runs,
        // applyRoomInfo skips the fragment update.
        ChatRoomFragment chatRoomFragment = new ChatRoomFragment();
        this.chatRoomFragment = chatRoomFragment;
        return chatRoomFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStatusBarColor(R.color.color_F4F3FB);
        initTitleBar();
        Intent intent = getIntent();
        // Without an intent, no ids are read and presenter stays null.
        if (intent != null) {
            String stringExtra = intent.getStringExtra("nick");
            this.roomId = intent.getLongExtra("room_id", 0L);
            this.imRoomId = intent.getLongExtra("im_room_id", 0L);
            ChatRoomBean chatRoomBean = (ChatRoomBean) intent.getParcelableExtra("object");
            if (!TextUtils.isEmpty(stringExtra)) {
                // Gravity.START | Gravity.CENTER_VERTICAL
                setTitleText(stringExtra, 8388627);
            }
            this.presenter = new ChatRoomPresenter(this, this);
            // A missing bean starts a network fetch; a bean passed in the intent is shown at once
            // without a request.
            if (chatRoomBean == null) {
                fetchRoom(this.roomId, this.imRoomId);
                return;
            }
            applyRoomInfo(chatRoomBean);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ChatRoomBean chatRoomBean = this.roomBean;
        if (chatRoomBean != null) {
            SendMsgLimit sendMsgLimit = chatRoomBean.send_msg_limit;
            // Refetches only when a limit exists and left_msg_cnt is above 0; for example, 3 left
            // triggers a fetch, while 0 left or no limit does not.
            if (sendMsgLimit != null && sendMsgLimit.left_msg_cnt > 0) {
                fetchRoom(this.roomId, this.imRoomId);
            }
        }
    }

    public final void applyRoomInfo(final ChatRoomBean chatRoomBean) {
        this.roomBean = chatRoomBean;
        // A local chat hall gets a More menu; otherwise a non-empty notice_tip becomes a link to
        // notice_url. With neither, the right-side title is left as it was.
        if (chatRoomBean.isLocalChatHall()) {
            setRightText(getString(R.string.more));
            onTitleRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new RoomMoreMenu(mContext).show(chatRoomBean, presenter, view);
                }
            });
        } else if (!TextUtils.isEmpty(chatRoomBean.notice_tip)) {
            setRightText(chatRoomBean.notice_tip);
            onTitleRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.open(chatRoomBean.notice_url);
                }
            });
        }
        ChatRoomFragment chatRoomFragment = this.chatRoomFragment;
        if (chatRoomFragment != null) {
            chatRoomFragment.updateRoom(this.roomBean);
        }
    }

    public void fetchRoom(final long roomId, final long imRoomId) {
        this.presenter.requestRoomInfo(roomId, new ResponseCallback<ChatRoomBean>() {
            @Override
            public void onError(ApiError apiError) {
                // For error 1201 the activity shows the server's message, clears the cached
                // history for this room, sends LEAVE_ROOM and closes the screen.
                if (apiError.getCode() == 1201) {
                    ToastUtil.show(ChatRoomActivity.this.mContext, apiError.getMessage());
                    ChatRoomHistoryLoader.clear(String.valueOf(imRoomId));
                    ChatRoomActivity.getPresenter(ChatRoomActivity.this).sendRoomAction(roomId, "LEAVE_ROOM");
                    ChatRoomActivity.this.finish();
                } else if (apiError.getCode() == 1302 && (apiError.getData() instanceof CommonNoticeDialogBean)) {
                    final CommonNoticeDialogBean commonNoticeDialogBean = (CommonNoticeDialogBean) apiError.getData();
                    BaseDialog confirmDialog = new ConfirmDialog(ChatRoomActivity.this.mContext);
                    confirmDialog.setTitle(commonNoticeDialogBean.desc);
                    // Single-button dialog that uses desc as both title and body; confirming
                    // passes the bean's scheme to DeepLinkHandler.
                    confirmDialog.setSingleButton(true);
                    confirmDialog.setContent(commonNoticeDialogBean.desc);
                    confirmDialog.setListener(new DialogClickListener() {
                        @Override
                        public void onConfirm() {
                            DeepLinkHandler.handleUri(commonNoticeDialogBean.scheme, null);
                        }
                    });
                    confirmDialog.show();
                }
            }

            @Override
            public void onSuccess(ChatRoomBean chatRoomBean) {
                // A null body is ignored, so the room already shown stays in place.
                if (chatRoomBean == null) {
                    return;
                }
                ChatRoomActivity.updateRoomInfo(ChatRoomActivity.this, chatRoomBean);
            }
        });
    }
}
