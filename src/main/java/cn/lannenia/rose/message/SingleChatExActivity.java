/*
 * Adds friend-relationship handling to the single-chat screen. After creation it asks the server
 * about the peer whose uid comes from the intent, and uses the answer to set friend and online
 * state, show an agree or add-friend banner, insert local tip messages and add clickable tip
 * views. The alreadyFriend flag set by that answer goes into the analytics strings built by
 * buildRelationArgs and decides which menu items appear. Tip work is posted to a main-looper
 * handler that onDestroy clears, and each network call is bound to the activity's DESTROY event.
 * Menu items route back through onClick to dialogs that remove the friend, delete the conversation
 * or open a report dialog.
 */
package cn.lannenia.rose.message;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.transition.Slide;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import lib.core.annotation.Tracked;
import common.base.util.DensityUtils;
import core.app.common.ParamsBuilder;
import app.core.common.stat.EventReporter;
import app.core.common.toast.ToastUtil;
import app.core.common.net.client.HttpClient;
import app.core.common.net.client.JsonRequestType;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.callback.LoginApiCallback;
import app.core.common.net.error.ApiError;
import lib.core.im.model.IMessage;
import lib.core.im.ui.fragment.ChatMessageFragment;
import lib.core.im.helper.ImHelper;
import app.core.main.account.AccountUtils;
import app.core.main.dialog.ConfirmDialog;
import common.base.widget.dialog.ConfirmListener;
import lib.core.app.event.FriendRemovedEvent;
import lib.core.app.event.ReportMessagesEvent;
import lib.core.app.gift.GiftCallback;
import lib.core.app.gift.GiftSender;
import app.core.main.api.ApiParams;
import app.core.main.api.ApiUrls;
import app.core.rose.analytics.AnalyticsParams;
import com.trello.rxlifecycle3.android.ActivityEvent;

import cn.lannenia.common.net.mode.ApiResult;
import cn.lannenia.im.custom.command.AttachmentCreate;
import cn.lannenia.im.custom.command.CompleteInfoAttachment;
import cn.lannenia.im.ui.SingleChatActivity;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.FriendCheck;
import cn.lannenia.rose.bean.ReportMessageBean;
import cn.lannenia.rose.bean.TipBean;
import cn.lannenia.rose.dialog.ReportDialog;
import cn.lannenia.rose.gift.GiftPanelDialog;
import cn.lannenia.rose.gift.GiftToUserBean;
import cn.lannenia.rose.gift.PostBean;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Tracked
@Route(path = "/chat/single")
public class SingleChatExActivity extends SingleChatActivity {

    /**
     * Starts false and is only set from a successful friend check. buildRelationArgs, onGiftClick
     * and showMoreMenu read it to pick "friends" or "stranger" and to show the remove-friend item.
     */
    public boolean alreadyFriend = false;
    /**
     * Bound to the main looper so that tips queued from network callbacks touch views on the UI
     * thread. onDestroy drops any posts still pending.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Puts the current relation analytics string under the key "args". Because alreadyFriend
     * starts false, a bundle built before the friend check returns reports "stranger".
     */
    @Override
    public Bundle buildArgsBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("args", buildRelationArgs());
        return bundle;
    }

    /**
     * Queues the insertion of at most one local tip. avatar_tips wins over photo_tips when both
     * are flagged to show, and nothing is inserted when neither is.
     */
    public final void sendAvatarTip(final FriendCheck check) {
        mainHandler.post(() -> {
            TipBean tipBean = null;
            if (check.avatar_tips != null && check.avatar_tips.show) {
                tipBean = check.avatar_tips;
            } else if (check.photo_tips != null && check.photo_tips.show) {
                tipBean = check.photo_tips;
            }
            if (tipBean != null) {
                Map<String, Object> data = AttachmentCreate.createTip(tipBean.content, tipBean.hl_part, tipBean.scheme);
                // The tip goes in with empty text and carries only the attachment data built from
                // the tip's content, highlighted part and scheme.
                insertLocalMessage("", data, -7, false, false);
            }
        });
    }

    /**
     * Builds a tip from the intent's room_id extra. A missing or empty room id inserts nothing.
     */
    public final void sendRoomTipMessage() {
        mainHandler.post(() -> {
            String roomId = getIntent().getStringExtra("room_id");
            if (!TextUtils.isEmpty(roomId)) {
                Map<String, Object> data = AttachmentCreate.createTip(roomId);
                insertLocalMessage("", data, -7, false, false);
            }
        });
    }

    /**
     * Empty here so subclasses can react. It is called with build_relation after a successful
     * check, with false when the check fails, and with true after blockUser succeeds.
     */
    public void updateRelation(boolean alreadyFriend) {
    }

    /**
     * Needs a PARAMS_UID extra; when it is absent the default 0 skips the request. A non-null
     * result updates the flag and header state, picks a banner, runs the relation hook, queues the
     * tips and then reports an event. A null result changes nothing.
     */
    public final void checkFriendStatus() {
        final long friendUid = getIntent().getLongExtra("PARAMS_UID", 0L);
        if (friendUid == 0L) {
            return;
        }

        ApiParams.CommonParamsBuilder paramsBuilder = new ApiParams.CommonParamsBuilder();
        paramsBuilder.put("friend_uid", friendUid);
        Map<String, Object> postData = paramsBuilder.build(this);

        // The uid is placed into the URL template and also sent as friend_uid in the parameters.
        String url = String.format(ApiUrls.FRIEND_CHECK, friendUid);
        HttpClient httpClient = HttpClient.getInstance();
        // Composing with bindUntilEvent(DESTROY) keeps the callbacks from running against a
        // destroyed activity.
        httpClient.execute(httpClient.getRequest(url, postData, new JsonRequestType(FriendCheck.class)).compose(bindUntilEvent(ActivityEvent.DESTROY)), new ApiCallback<FriendCheck>() {
            @Override
            public void onSuccess(FriendCheck check) {
                if (check != null) {
                    // Set before buildRelationArgs runs below, so the reported relation matches
                    // the server's answer.
                    alreadyFriend = check.already_friend;
                    setFriend(alreadyFriend);
                    setOnlineState(check.to_online_state == 1);
                    // The agree banner takes precedence: when both flags are set, only
                    // showAgreeBanner(false) runs.
                    if (check.show_agree_banner) {
                        showAgreeBanner(false);
                    } else if (check.show_apply_banner) {
                        showAgreeBanner(true);
                    }
                    updateRelation(check.build_relation);
                    sendAvatarTip(check);
                    sendRoomTipMessage();
                    showRelationTips(check);
                    final String args = buildRelationArgs();
                    EventReporter.report(SingleChatExActivity.this, -2, 3, "", args);
                }
            }

            @Override
            public void onError(ApiError error) {
                // On failure alreadyFriend keeps its previous value, which the report below then
                // uses.
                super.onError(error);
                updateRelation(false);
                final String args = buildRelationArgs();
                EventReporter.report(SingleChatExActivity.this, -2, 3, "", args);
            }
        });
    }

    /**
     * Runs on the main handler and does nothing for a logged-out user. Both tips are added when
     * both flags are set. The match tip sends the complete-info message when tapped and reports an
     * exposure right away. The recall tip calls blockUser when tapped.
     */
    public final void showRelationTips(final FriendCheck check) {
        mainHandler.post(() -> {
            if (!AccountUtils.isLoggedIn()) {
                return;
            }
            if (check.match_relation) {
                addTipView(getString(R.string.chat_tip_relation_check), R.drawable.ic_relation_check, view -> sendCompleteInfoTip());
                final String args = buildRelationArgs();
                EventReporter.reportExposure(getApplicationContext(), -24L, 3, "", args, "");
            }
            if (check.show_recall) {
                addTipView(getString(R.string.chat_tip_relation_recall), R.drawable.ic_relation_undo, SingleChatExActivity.this::blockUser);
            }
        });
    }

    /**
     * Works only when the fragment in R.id.container is a ChatMessageFragment; otherwise it
     * returns silently.
     */
    public final void addTipView(String content, int iconRes, View.OnClickListener listener) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (!(fragment instanceof ChatMessageFragment)) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // The decor root is passed only for layout params (attachToRoot is false), so the view
            // is attached solely by the fragment's addView below.
            View view = inflater.inflate(R.layout.ly_chat_tip, (ViewGroup) getWindow().getDecorView().getRootView(), false);
            view.setOnClickListener(listener);
            TextView textView = (TextView) view.findViewById(R.id.tv_agree);
            textView.setText(content);
            // Draws the icon at the left of the text at its intrinsic size.
            textView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            ((ChatMessageFragment) fragment).addView(view);
        }
    }

    /**
     * The click is reported before the extras are checked, so the event fires even when the block
     * request is skipped. Both the uid and the IM id are required. The tapped view stays disabled
     * while the request runs and is re-enabled on either outcome.
     */
    public final void blockUser(final View view) {
        final String args = buildRelationArgs();
        EventReporter.reportWithExtra(this, -242L, 3, "", args, "");
        final long friendUid = getIntent().getLongExtra("PARAMS_UID", 0L);
        final String friendImId = getIntent().getStringExtra("PARAMS_IM_ID");
        if (friendUid == 0L || TextUtils.isEmpty(friendImId)) {
            return;
        }
        view.setEnabled(false);

        ApiParams.CommonParamsBuilder paramsBuilder = new ApiParams.CommonParamsBuilder();
        paramsBuilder.put("targetUid", friendUid);
        Map<String, Object> postData = paramsBuilder.build(this);

        // The uid and the constant 1 are formatted into the URL template.
        String url = String.format(ApiUrls.BLOCK_USER, friendUid, 1);
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.execute(httpClient.getResultRequest(url, postData, new JsonRequestType(ApiResult.class, String.class)).compose(bindUntilEvent(ActivityEvent.DESTROY)), new ApiCallback<ApiResult<String>>() {
            @Override
            public void onError(ApiError error) {
                view.setEnabled(true);
                // A toast with the error text is shown only when an error object is supplied.
                if (error != null) {
                    ToastUtil.show(getApplicationContext(), error.getMessage());
                }
            }

            @Override
            public void onSuccess(ApiResult<String> result) {
                view.setEnabled(true);
                updateRelation(true);
            }
        });
    }

    /**
     * Starts from the shared AnalyticsParams base and adds relation from alreadyFriend, then
     * serialises the result to a string.
     */
    public final String buildRelationArgs() {
        ParamsBuilder extra = AnalyticsParams.create();
        extra.put("relation", alreadyFriend ? "friends" : "stranger");
        final String args = extra.build().toString();
        return args;
    }

    /**
     * After the base handling it opens the gift panel with a CHAT post. The peer uid is carried in
     * the recipient bean's giftCount field. The channel code is 6 when isFriendsChannel returns
     * true and 2 otherwise.
     */
    @Override
    public void onGiftClick() {
        super.onGiftClick();
        final PostBean postBean = new PostBean();
        postBean.type = "CHAT";
        postBean.showAnimation = false;
        GiftToUserBean giftToUserBean = new GiftToUserBean();
        giftToUserBean.giftCount = getIntent().getLongExtra("PARAMS_UID", 0L);
        postBean.giftToUser = giftToUserBean;
        postBean.relation = alreadyFriend ? "friends" : "stranger";
        GiftPanelDialog.show(getSupportFragmentManager(), postBean, isFriendsChannel() ? 6 : 2);

        EventReporter.reportWithExtra(this, -23L, 3, "", buildRelationArgs(), "");
    }

    /**
     * Returns a new empty JSONObject on each call.
     */
    @Override
    public JSONObject createExtraJson() {
        return new JSONObject();
    }

    /**
     * Returns false here; an override returning true switches the gift and add-friend channel code
     * from 2 to 6.
     */
    public boolean isFriendsChannel() {
        return false;
    }

    @Override
    public void onPhotoClick() {
        super.onPhotoClick();
        EventReporter.report(SingleChatExActivity.this, -23L, 3, "", buildRelationArgs());
    }

    /**
     * The more-menu popup items also arrive here through showMoreMenu. tv_remove_friend opens the
     * clear-history dialog and tv_remove_chat opens the delete-conversation dialog.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        final int id = view.getId();
        if (id == R.id.btn_more) {
            showMoreMenu();
        } else if (id == R.id.tv_remove_friend) {
            showClearHistoryDialog();
        } else if (id == R.id.tv_unfollow) {
            final long friendUid = getIntent().getLongExtra("PARAMS_UID", 0L);
            if (friendUid == 0L) {
                return;
            }
            // Messages are gathered before the report dialog opens. Sticky posting lets a
            // subscriber that registers later still receive them.
            reportMessages();
            ReportDialog.newInstance(getSupportFragmentManager(), friendUid, "ChatSingle");
        } else if (id == R.id.tv_remove_chat) {
            showDeleteConversationDialog();
        }
    }

    /**
     * Uses the first ChatMessageFragment and stops there whether or not it has messages. Text
     * messages add their text, image and video messages add their attachment path, and other types
     * are skipped; direct 0 sets isFriend. A sticky event is posted per message once the shared
     * list is non-empty. For [text, image, audio] it posts with 1, 2 and 2 entries, and EventBus
     * keeps the last sticky event.
     */
    public final void reportMessages() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // No fragments means nothing to report.
        if (fragments.size() == 0) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (!(fragment instanceof ChatMessageFragment)) {
                continue;
            }
            List<IMessage> messages = ((ChatMessageFragment) fragment).getMessages();
            if (messages == null || messages.size() <= 0) {
                break;
            }
            ArrayList<ReportMessageBean> list = new ArrayList<>();
            for (IMessage message : messages) {
                int type = message.getMessageType();
                boolean isFriend = message.getDirect() == 0;
                if (type == IMessage.TYPE_TEXT) {
                    list.add(new ReportMessageBean(message.getMessage().toString(), type, isFriend));
                } else if (type == IMessage.TYPE_IMAGE || type == IMessage.TYPE_VIDEO) {
                    list.add(new ReportMessageBean(message.getAttachmentPath(), type, isFriend));
                }
                if (list.size() == 0) {
                    continue;
                }
                EventBus.getDefault().postSticky(new ReportMessagesEvent(list));
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Starts the friend check once the base onPostCreate has run. Its results arrive
     * asynchronously on the callbacks.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        checkFriendStatus();
    }

    /**
     * Pending tip posts are removed before the closing event is reported with the relation known
     * at that moment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
        final String args = buildRelationArgs();
        EventReporter.report(this, -2L, 3, "", args);
    }

    /**
     * True shows the add-friend variant and false the agree variant. The banner is reported once
     * when shown, and again on each tap, which also triggers the matching request.
     */
    public void showAgreeBanner(final boolean canRequestAddFriend) {
        ViewGroup parent = (ViewGroup) findViewById(R.id.ly_top_container);
        if (parent == null) {
            return;
        }
        // Passing the parent makes View.inflate attach the banner to ly_top_container. The
        // findViewById calls below then look up the tip text and button in the activity.
        View.inflate(SingleChatExActivity.this, R.layout.layout_agree_banner, parent);
        TextView friendTipTextView = findViewById(R.id.tv_tip);
        TextView agreeBtn = findViewById(R.id.tv_agree);
        friendTipTextView.setText(canRequestAddFriend ? R.string.friend_add_tip : R.string.friend_agree_tip);
        agreeBtn.setText(canRequestAddFriend ? R.string.friend_add_action : R.string.friend_agree_action);
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canRequestAddFriend) {
                    requestAddFriend();
                } else {
                    agreeFriendRequest();
                }
                // The tap uses the same event code as the exposure below, but goes through
                // reportWithExtra.
                long what = canRequestAddFriend ? -21L : -22L;
                EventReporter.reportWithExtra(
                        getApplicationContext(),
                        what,
                        3,
                        "",
                        AnalyticsParams.create().build().toString(),
                        "");
            }
        });
        long what = canRequestAddFriend ? -21L : -22L;
        EventReporter.report(this, what, 3, "", AnalyticsParams.create().build().toString());
    }

    /**
     * Disables the banner button while the request runs. Success removes the whole banner; an
     * error only re-enables the button.
     */
    public final void agreeFriendRequest() {
        final long friendUid = getIntent().getLongExtra("PARAMS_UID", 0L);
        if (friendUid == 0L) {
            return;
        }
        setActionEnabled(false);

        ApiParams.CommonParamsBuilder paramsBuilder = new ApiParams.CommonParamsBuilder();
        paramsBuilder.put("friend_uid", friendUid);
        paramsBuilder.put("agree", 1);
        Map<String, Object> postData = paramsBuilder.build(this);

        String url = String.format(ApiUrls.FRIEND_AGREE, friendUid, 1);
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.execute(httpClient.postRequest(url, "", postData, new JsonRequestType(Object.class)).compose(bindUntilEvent(ActivityEvent.DESTROY)), new ApiCallback<Object>() {
            @Override
            public void onError(ApiError error) {
                setActionEnabled(true);
            }

            @Override
            public void onSuccess(Object o) {
                removeBanner();
            }
        });
    }

    /**
     * Looks up tv_agree in the activity hierarchy, so it is a no-op once no banner is present.
     */
    public void setActionEnabled(boolean enable) {
        View actionBtn = findViewById(R.id.tv_agree);
        if (actionBtn != null) {
            actionBtn.setEnabled(enable);
        }
    }

    /**
     * Detaches ly_agree_banner from its parent; does nothing when no banner is found.
     */
    public void removeBanner() {
        View parent = findViewById(R.id.ly_agree_banner);
        if (parent != null) {
            ViewParent viewParent = parent.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(parent);
            }
        }
    }

    /**
     * Sends an ADD_FRIEND post through GiftSender with the uid in giftCount and the same 6-or-2
     * channel code as gifts. The button is re-enabled on any result. Only result 1000 removes the
     * banner and inserts a fixed local notice.
     */
    public final void requestAddFriend() {
        final long friendUid = getIntent().getLongExtra("PARAMS_UID", 0L);
        if (friendUid == 0L) {
            return;
        }
        setActionEnabled(false);

        final PostBean postBean = new PostBean();
        postBean.type = "ADD_FRIEND";
        postBean.showAnimation = false;
        GiftToUserBean giftToUserBean = new GiftToUserBean();
        giftToUserBean.giftCount = friendUid;
        postBean.giftToUser = giftToUserBean;

        int from = isFriendsChannel() ? 6 : 2;
        GiftSender.send(this, null, postBean, from, 0L, 0, 1, this, new GiftCallback() {
            @Override
            public void onResult(int result) {
                setActionEnabled(true);
                if (result == 1000) {
                    removeBanner();
                    insertLocalMessage("好友申请已发送，待对方确认", null, -6, false, true);
                }
            }
        });
    }

    /**
     * Builds a focusable popup 100dp wide. The background drawable is set together with
     * outside-touchable so that taps outside the popup can close it.
     */
    public final void showMoreMenu() {
        View contentView = View.inflate(SingleChatExActivity.this, R.layout.ly_chat_more, null);
        final PopupWindow popup = new PopupWindow(contentView, DensityUtils.dpToPx(this, 100), WindowManager.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        // PopupWindow enter and exit transitions need API 23, so older devices show the popup
        // without the slide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Slide enterTransition = new Slide(Gravity.TOP);
            enterTransition.setMode(Slide.MODE_IN);
            Slide exitTransition = new Slide(Gravity.TOP);
            exitTransition.setMode(Slide.MODE_OUT);
            popup.setEnterTransition(enterTransition);
            popup.setExitTransition(exitTransition);
        }
        // Each item closes the popup and then goes through the activity's onClick, so all menu
        // actions share one dispatch.
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                SingleChatExActivity.this.onClick(v);
            }
        };
        View removeFriendView = contentView.findViewById(R.id.tv_remove_friend);
        removeFriendView.setOnClickListener(itemClickListener);
        // The remove-friend item and tv_point appear only when alreadyFriend is true.
        removeFriendView.setVisibility(alreadyFriend ? View.VISIBLE : View.GONE);
        contentView.findViewById(R.id.tv_point).setVisibility(alreadyFriend ? View.VISIBLE : View.GONE);
        contentView.findViewById(R.id.tv_unfollow).setOnClickListener(itemClickListener);
        contentView.findViewById(R.id.tv_remove_chat).setOnClickListener(itemClickListener);
        int[] location = new int[2];
        View moreBtn = findViewById(R.id.btn_more);
        moreBtn.getLocationInWindow(location);
        DisplayMetrics met = getResources().getDisplayMetrics();
        // With Gravity.TOP the popup is centred horizontally, and the x offset moves that centre
        // onto the button. For a 1080px-wide screen and an 80px button at x=980: 980+40-540=480,
        // so the centre lands at 540+480=1020, the button's centre. The y offset is the button's
        // height.
        popup.showAtLocation(moreBtn, Gravity.TOP,
                location[0] + moreBtn.getWidth() / 2 - met.widthPixels / 2, moreBtn.getHeight());
    }

    /**
     * On confirm it clears the local conversation, deletes the conversation and messages when an
     * IM id exists, requests friend info and removes the friend. The activity finishes once the
     * removal succeeds.
     */
    public final void showDeleteConversationDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle(getString(R.string.delete_friends));
        confirmDialog.setMessage(getString(R.string.delete_friends_dialog_msg));
        confirmDialog.setCancelText(getString(R.string.dialog_confirm_button_text));
        confirmDialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                clearImConversation();
                String conversationId = getIntent().getStringExtra("PARAMS_IM_ID");
                if (!TextUtils.isEmpty(conversationId)) {
                    ImHelper.deleteConversation(conversationId);
                    ImHelper.clearMessages(conversationId);
                }
                loadFriendInfo();
                removeFriend(true);
            }
        });
        confirmDialog.show();
    }

    /**
     * On confirm it starts the friend removal first, then deletes the conversation and its
     * messages at once without waiting for the server's answer.
     */
    public final void showClearHistoryDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle(getString(R.string.clear_chat_history_title));
        confirmDialog.setMessage(getString(R.string.delete_friends_dialog_msg));
        confirmDialog.setCancelText(getString(R.string.dialog_confirm_button_text));
        confirmDialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                removeFriend(true);
                String conversationId = getIntent().getStringExtra("PARAMS_IM_ID");
                if (!TextUtils.isEmpty(conversationId)) {
                    ImHelper.deleteConversation(conversationId);
                    ImHelper.clearMessages(conversationId);
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * Sends the request with a null callback, so nothing is done with the answer. A missing uid
     * skips the request.
     */
    public final void loadFriendInfo() {
        final long friendUid = getIntent().getLongExtra("PARAMS_UID", 0L);
        if (friendUid == 0L) {
            return;
        }

        ApiParams.CommonParamsBuilder paramsBuilder = new ApiParams.CommonParamsBuilder();
        paramsBuilder.put("friend_uid", friendUid);
        Map<String, Object> postData = paramsBuilder.build(this);

        String url = String.format(ApiUrls.FRIEND_INFO, friendUid);
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.execute(httpClient.postRequest(url, "", postData, new JsonRequestType(Object.class)).compose(bindUntilEvent(ActivityEvent.DESTROY)), (LoginApiCallback) null);
    }

    /**
     * Disables the banner button, if one exists, before the request. Success posts
     * FriendRemovedEvent with the uid and the IM id extra, which may be null, and finishes when
     * asked. An error shows a fixed retry toast.
     */
    public final void removeFriend(final boolean finish) {
        final long friendUid = getIntent().getLongExtra("PARAMS_UID", 0L);
        if (friendUid == 0L) {
            return;
        }
        setActionEnabled(false);

        ApiParams.CommonParamsBuilder paramsBuilder = new ApiParams.CommonParamsBuilder();
        paramsBuilder.put("friend_uid", friendUid);
        Map<String, Object> postData = paramsBuilder.build(this);

        String url = String.format(ApiUrls.FRIEND_REMOVE, friendUid);
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.execute(httpClient.postRequest(url, "", postData, new JsonRequestType(Object.class)).compose(bindUntilEvent(ActivityEvent.DESTROY)), new ApiCallback<Object>() {
            @Override
            public void onSuccess(final Object o) {
                String conversationId = SingleChatExActivity.this.getIntent().getStringExtra("PARAMS_IM_ID");
                EventBus.getDefault().post(new FriendRemovedEvent(friendUid, conversationId));
                if (finish) {
                    finish();
                }
            }

            @Override
            public void onError(ApiError error) {
                ToastUtil.show(getApplicationContext(), "请重试");
            }
        });
    }

    /**
     * Clears the IM conversation named by PARAMS_IM_ID; nothing happens when the extra is missing
     * or empty.
     */
    public final void clearImConversation() {
        String imId = getIntent().getStringExtra("PARAMS_IM_ID");
        if (!TextUtils.isEmpty(imId)) {
            ImHelper.clearConversation(imId);
        }
    }

    /**
     * Sends a custom complete-info message to the peer and inserts the same data locally, with an
     * in-app scheme for editing profile info. Nothing is sent when the IM id is missing or empty.
     */
    public final void sendCompleteInfoTip() {
        String imId = getIntent().getStringExtra("PARAMS_IM_ID");
        if (!TextUtils.isEmpty(imId)) {
            String content = getString(R.string.complete_info_content);
            Map<String, Object> data = AttachmentCreate.createTip(content, getString(R.string.complete_info_action), "wlrose://me/info/edit");
            CompleteInfoAttachment attachment = new CompleteInfoAttachment(data);
            ImHelper.sendCustom(imId, attachment.getNormalText(), attachment, false);
            insertLocalMessage(content, data, -9, false, false);
        }
    }

    /**
     * Maps msgType 1 to 6 to event codes; any other type returns without reporting. A sent message
     * uses report and an unsent one uses reportWithExtra. For example, a sent msgType 3 reports
     * code -256.
     */
    @Override
    public void onMessageSent(boolean sended, int msgType) {
        int what = 0;
        switch (msgType) {
            case 1:
                what = -254;
                break;
            case 2:
                what = -255;
                break;
            case 3:
                what = -256;
                break;
            case 4:
                what = -253;
                break;
            case 5:
                what = -271;
                break;
            case 6:
                what = -272;
                break;
            default:
                break;
        }
        if (what == 0) {
            return;
        }
        if (sended) {
            EventReporter.report(this, what, 3, "", buildRelationArgs());
        } else {
            EventReporter.reportWithExtra(this, what, 3, "", buildRelationArgs(), "");
        }
    }
}
