/*
 * Drives the message-tab list and its header: the list holds pinned server conversations
 * (recentItems), an optional mystery-people entrance and then IM recent contacts, while the header
 * holds chat-room cards, group cards, a system-notice entry, an ad banner and a live-user strip.
 * onRefreshRequested starts two independent loads: loadRecentContacts rebuilds the whole list
 * through onContactsLoaded, and loadCombineData fills recentItems and unreadItems in
 * applyCombineData and inserts them at the top. Live changes arrive through onRecentContactChange,
 * the observer update, chat-room listeners and EventBus events, which are registered in
 * onViewCreated and unregistered in onDestroyView. chatRooms, chatRoomCards and chatRoomListeners
 * are matched by index, as are groups and groupCards, so every lookup by position assumes these
 * lists stay aligned.
 */
package app.message.list;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.chat.AccountManager;
import app.chat.ChatRoomHistoryLoader;
import app.chat.ChatRoomManager;
import app.chat.MessageFilter;
import app.core.chat.cache.SessionCache;
import app.im.event.ChatRoomMessageEvent;
import app.core.chat.event.NetworkChangedEvent;
import app.core.chat.event.RoomLeftEvent;
import app.chat.list.ChatRoomListener;
import app.chat.list.GroupCheck;
import app.chat.list.ImMessageSender;
import app.chat2.BaseChatMessage;
import app.chat2.ChatItem;
import app.chat2.ChatRoomMessageItem;
import app.chat2.RecentContactItem;
import app.core.chat.ui.base.list.BaseMessageFragment;
import app.core.common.AppContext;
import app.core.common.AppVersionHelper;
import app.core.common.DensityUtil;
import app.core.common.ImageCallback;
import app.core.common.JsonObjectBuilder;
import app.core.common.LocationPermissionUtil;
import app.core.common.LogUtil;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.error.ApiError;
import app.core.common.json.JsonUtil;
import app.core.common.stat.EventReporter;
import app.core.common.time.TimeFormatter;
import app.core.common.toast.ToastUtil;
import app.core.main.api.ApiParams;
import app.core.main.api.ApiPaths;
import app.config.AppConfig;
import app.core.main.config.PickupSettings;
import app.binding.RecentCardBinding;
import app.binding.RecentHeaderBinding;
import app.chat.dialog.MysteryCountdownView;
import app.chat.dialog.MysteryInfoView;
import app.chat.dialog.VoiceRoomLauncher;
import app.core.main.event.ApplyNumberChangedEvent;
import app.core.main.event.ChatRoomsUpdatedEvent;
import app.core.main.event.ConversationEvent;
import app.core.main.event.ConversationListEvent;
import app.core.main.event.GroupListUpdateEvent;
import app.core.main.event.GroupMuteEvent;
import app.core.main.event.GroupReloadEvent;
import app.core.main.event.InteractiveEvent;
import app.core.main.event.MessageRefreshEvent;
import app.core.main.event.RecentContactUpdateEvent;
import app.core.main.event.UnlockUserEvent;
import chatroom.ui.RecentCache;
import app.chat.combine.CombineConversation;
import app.core.main.message.star.model.StarSignInfo;
import app.core.main.message.star.service.ContactStarService;
import app.main.message.voiceroom.VoiceRoomHelper;
import app.core.main.message.voiceroom.VoiceRoomInfoRequest;
import app.core.main.popup.PopupMenuUtil;
import app.deeplink.DeepLinkHandler;
import app.deeplink.Navigator;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.im.bean.keep.IMFriendServerEx;
import cn.lannenia.im.bean.keep.IMGroupExtension;
import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.CommandAttachmentUtil;
import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.custom.command.FirstChatRewardAttachment;
import cn.lannenia.im.custom.command.GuideAVChatAttachment;
import cn.lannenia.im.custom.command.TipActionAttachment;
import cn.lannenia.maybe.bean.ChatRoomBean;
import cn.lannenia.maybe.bean.Combine;
import cn.lannenia.maybe.bean.MysteryPeopleEntranceBean;
import cn.lannenia.maybe.bean.MysteryPeopleInfo;
import cn.lannenia.maybe.bean.VoiceRoomCombineInfo;
import cn.lannenia.maybe.bean.VoiceRoomLiveUserBean;
import cn.lannenia.maybe.bean.VoiceRoomLiveUserWrapper;
import cn.lannenia.maybe.main.MainActivity;
import cn.lannenia.maybe.message.MessageFragment;
import cn.lannenia.maybe.message.adapter.RecentContactMultipleAdapter;
import cn.lannenia.maybe.message.group.bean.GroupListBean;
import cn.lannenia.rose.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NetCallAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import com.fondesa.recyclerviewdivider.DividerDecoration;
import ext.router.core.params.RouteParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecentContactFragment extends BaseMessageFragment {
    /**
     * Static, so every instance shares it; each createAdapter call replaces it, and ensureHeader,
     * scrollToFirstUnread and the UnlockUserEvent handler all reach the list through this field.
     */
    public static RecentContactMultipleAdapter recentAdapter;
    /**
     * Built once by ensureHeader and added as header view 0 of the adapter; the chat-room, group,
     * banner and live-user sections all live inside it.
     */
    public RecentHeaderBinding headerBinding;
    /**
     * Main-looper handler created in onViewCreated; onResume posts the delayed listener
     * re-registration on it, and onDestroyView drops pending callbacks and nulls it.
     */
    public Handler handler;
    /**
     * Index i of chatRooms matches index i of chatRoomCards and chatRoomListeners; the room-left
     * and room-message handlers rely on that alignment.
     */
    public List<ChatRoomBean> chatRooms;
    /**
     * May be the same list object as RecentCache's groups (assigned in onViewCreated), so in-place
     * edits here also change that cache; index i matches groupCards index i.
     */
    public List<GroupListBean> groups;
    public List<RecentCardBinding> chatRoomCards;
    public List<ChatRoomListener> chatRoomListeners;
    /**
     * Set when a chat room is left and its listener is unregistered; onResume consumes it to
     * register the listeners again.
     */
    public boolean pendingRefresh;
    /**
     * Server conversations pinned at the top of the list, in the order applyCombineData adds them;
     * getTopItemCount counts them so new contacts are inserted below.
     */
    public List<ChatItem> recentItems = new ArrayList<>();
    /**
     * Conversations whose unread numbers feed updateUnreadTotal; it includes the system notice and
     * interactive entries, which are not list rows.
     */
    public List<ChatItem> unreadItems = new ArrayList<>();
    /**
     * Integer.MAX_VALUE means no unread row has been remembered yet; scrollToFirstUnread only
     * lowers it, and a row click at that position resets it.
     */
    public int firstUnreadIndex = Integer.MAX_VALUE;
    public List<RecentCardBinding> groupCards = new ArrayList<>();
    public MysteryInfoView mysteryView = null;
    public MysteryCountdownView countdownView = null;
    public VoiceRoomLiveUserAdapter liveUserAdapter;
    /**
     * Once the live-user "more" button is pressed this stays true and loadLiveUsers does nothing
     * until onDestroyView resets it.
     */
    public boolean liveUsersHidden = false;
    /**
     * List row shown right after recentItems; replaced on each combine load and nulled when the
     * entrance is opened successfully.
     */
    public MysteryPeopleEntranceBean mysteryEntrance;
    public PickupHelper presenter;
    public boolean topPaddingEnabled;
    /**
     * Time of the last combine request in epoch millis; loadCombineData skips requests within
     * three seconds of it.
     */
    private long lastCombineRequestTime = 0;

    /**
     * Adapter for the horizontal live-user strip; each bind loads the avatar with a default
     * placeholder and reports an exposure event carrying the user's uid as a string.
     */
    public static class VoiceRoomLiveUserAdapter extends BaseQuickAdapter<VoiceRoomLiveUserBean, BaseViewHolder> {

        public VoiceRoomLiveUserAdapter() {
            super(R.layout.layout_voice_room_live_user_item);
        }

        @Override
        public void convert(BaseViewHolder helper, VoiceRoomLiveUserBean item) {
            NetImageView imageView = helper.getView(R.id.iv_avatar);
            imageView.loadWithPlaceholder(item.getAvatar(), R.drawable.icon_avatar_default);
            JsonObjectBuilder builder = JsonObjectBuilder.create();
            builder.put("uid", "" + item.getUid());
            EventReporter.trackExposure(mContext, -1001, 5, builder.build().toString());
        }
    }

    @Override
    public BaseQuickAdapter<Object, DefaultViewHolder> createAdapter() {
        // Created with no data; the instance is kept in the static field so ensureHeader can
        // attach the header view to it.
        recentAdapter = new RecentContactMultipleAdapter(null, false);
        return recentAdapter;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // Spacing decoration that puts a 10dp gap between rows instead of a drawn divider.
        DividerDecoration.Builder builder = DividerDecoration.builder(context);
        builder.asSpace();
        builder.size(DensityUtil.dp2px(context, 10));
        return builder.build();
    }

    @Override
    public RecyclerView.OnScrollListener createScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Hides the scrollbar once scrolling stops; onContactsLoaded turns it back on
                // after each list load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AppVersionHelper.setScrollbarVisible(recyclerView, false);
                }
            }
        };
    }

    @Override
    public void onDestroyView() {
        // Reset here so a recreated view shows the live-user strip again after it was dismissed.
        super.onDestroyView();
        liveUsersHidden = false;
        // Dropping queued callbacks stops the one-second re-registration posted by onResume from
        // running after the view is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (chatRoomListeners != null) {
            for (ChatRoomListener chatRoomListener : chatRoomListeners) {
                ChatRoomManager.unregister(context, chatRoomListener);
            }
        }
        // Pairs with the register call in onViewCreated; without it a second onViewCreated would
        // register the same subscriber twice.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageRefreshEvent event) {
        // Rebinds every row, so any derived text such as names or times is redrawn from the
        // current item state.
        if (event == null) {
            return;
        }
        if (recentAdapter != null) {
            recentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Long presses on child views get the same popup menu as long presses on the row itself.
        return onItemLongClick(adapter, view, position);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Type 1 rows are single contacts opened as chats; type 2 rows are server conversations
        // (CombineConversation) that open by scheme or contact id.
        super.onItemClick(adapter, view, position);
        Object obj = getItem(position);
        if (obj instanceof ChatItem) {
            ChatItem chatItem = (ChatItem) obj;
            int itemType = chatItem.getItemType();

            if (1 == itemType) {

                Navigator.openChat((String) chatItem.getNickName(), (String) chatItem.getAvatar(),
                        chatItem.getContactId(), chatItem.getUid());

                if (chatItem instanceof RecentContactItem) {
                    ((RecentContactItem) chatItem).setHeaderTip("");
                    refreshItem(position);
                }

                // Forgetting the remembered index lets the next scrollToFirstUnread pick a later
                // row: with firstUnreadIndex 3, opening row 3 resets it, and a later find
                // returning 5 can then set 5; without the reset 5 < 3 fails and the scroll stays
                // on row 3.
                if (position == firstUnreadIndex) {
                    firstUnreadIndex = Integer.MAX_VALUE;
                }

            } else if (2 == itemType) {
                CombineConversation conversation = (CombineConversation)chatItem;
                // News-account unread is also cleared through the presenter before the local count
                // is zeroed, and only when there was something unread.
                if (TextUtils.equals(conversation.type, "news_account") && chatItem.getUnreadNum() > 0) {
                    presenter.clearNewsUnread();
                }

                // The local unread is cleared first so updateUnreadTotal recomputes the stored
                // total without this conversation.
                conversation.clearUnread();
                updateUnreadTotal();

                // A scheme handled by the deep-link handler ends the click here, so the unread
                // refresh and hint hiding below do not run in that case.
                if (DeepLinkHandler.handleUri(conversation.getScheme(), null)) {
                    return;
                }

                if (!TextUtils.isEmpty((chatItem.getContactId()))) {
                    Navigator.openChatById(chatItem.getContactId(), null);
                }
            }

            // Shared tail for both row types: pushes the new unread total and hides the hint text
            // and red dot inside the clicked row.
            ImMessageSender.refreshUnread();
            hideHints(view);
            return;
        }


        // A positive count_down_time shows the countdown view, created once and reused; otherwise
        // the mystery info is fetched and, on success, the entrance row is removed and the field
        // nulled so later list rebuilds leave it out.
        if (obj instanceof MysteryPeopleEntranceBean) {
            MysteryPeopleEntranceBean entranceBean = (MysteryPeopleEntranceBean) obj;
            String status = "";
            if (entranceBean.count_down_time > 0) {
                if (countdownView == null) {
                    countdownView = new MysteryCountdownView(context);
                }
                countdownView.bind(entranceBean);
                status = "倒计时中";
            } else {
                presenter.fetchMysteryPeople(new ResponseCallback<MysteryPeopleInfo>() {

                    @Override
                    public void onSuccess(MysteryPeopleInfo response) {
                        removeItem(obj);
                        mysteryEntrance = null;
                        if (mysteryView == null) {
                            mysteryView = new MysteryInfoView(context);
                        }
                        mysteryView.bind(response);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        super.onFailure(error);
                        // Shows the error's own message, or the generic server-error string when
                        // no error object is given.
                        ToastUtil.show(context, error != null ? error.getMessage() : context.getString(R.string.server_error));
                    }
                });

                status = "立即揭秘";
            }
            // Reports the click with whichever of the two status labels was chosen above.
            JsonObjectBuilder builder = JsonObjectBuilder.create();
            builder.put("status", status);
            EventReporter.track(context, -1885, 5, builder.build().toString());
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        Object obj = getItem(position);

        switch (view.getId()) {
            // Avatar taps on a contact in a voice room open that room; other avatar taps behave
            // like a row click.
            case R.id.avatar_view:

                if (!(obj instanceof ChatItem)) {
                    return;
                }

                ChatItem item = (ChatItem) obj;
                if (item.isInVoiceRoom()) {
                    EventReporter.trackEvent(context, "xx_head");
                    JsonObjectBuilder builder = JsonObjectBuilder.create();
                    builder.put("uid", "" + item.getUid());
                    EventReporter.track(context, -1003, 5, builder.build().toString());
                    new VoiceRoomInfoRequest(context).request(item.getVoiceRoomId(), "", new ResponseCallback<VoiceRoomCombineInfo>() {
                        @Override
                        public void onSuccess(final VoiceRoomCombineInfo response) {
                            super.onSuccess(response);
                            // The check joins the room only when the context is an Activity; any
                            // exception while joining is printed and the check returns false.
                            Navigator.openVoiceRoom(response, 0, new Navigator.VoiceRoomCheck() {
                                @Override
                                public boolean check() {
                                    boolean checked = false;
                                    try {
                                        if (context instanceof Activity) {
                                            checked = VoiceRoomHelper.helper.getManager().joinRoom((Activity) context, response.getVoice_room().getVoice_room_id());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    return checked;
                                }
                            });
                        }

                        @Override
                        public void onFailure(ApiError error) {
                            super.onFailure(error);
                            // Error code 5150 falls back to VoiceRoomLauncher with the same room
                            // id; other errors show their message or the network-error string.
                            if (error.getCode() == 5150) {
                                new VoiceRoomLauncher(context).launch(item.getVoiceRoomId());
                            } else {
                                ToastUtil.show(context, !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : getString(R.string.net_error));
                            }
                        }
                    });
                } else {
                    onItemClick(adapter, view, position);
                }
                //在线头像按钮
                break;

            // Ad rows report the click to the ad layout first, then are handled as an ordinary row
            // click.
            case R.id.ad_layout:
                if (view instanceof ETADLayout) {
                    ((ETADLayout) view).reportClick();
                }
                onItemClick(adapter, view, position);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, final View view, int position) {
        // For contact rows the star state is queried first: on success the popup offers a star
        // toggle plus delete, on failure only delete. The contact id must parse as a long,
        // otherwise parseLong throws before any request.
        Object obj = adapter.getItem(position);

        if (obj instanceof ChatItem) {
            final ChatItem chatItem = (ChatItem) obj;
            if (chatItem.getItemType() == 1) {
                new ContactStarService(this).queryStarSign(Long.parseLong(chatItem.getContactId()), new ResponseCallback<StarSignInfo>() {

                    @Override
                    public void onSuccess(StarSignInfo response) {
                        PopupMenuUtil.show(context, view,
                                new StarSignMenuItem(chatItem.getContactId(), response.isMark()),
                                new DeleteSessionMenuItem(chatItem.getContactId(), SessionTypeEnum.P2P));
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        super.onFailure(error);
                        PopupMenuUtil.show(context, view,
                                new DeleteSessionMenuItem(chatItem.getContactId(), SessionTypeEnum.P2P));
                    }
                });

                // Returns true at once, so the long press is consumed even though the menu appears
                // later from the callback.
                return true;
            }
        }

        // Rows that are not type 1 contacts get the base-class long-click handling.
        return super.onItemLongClick(adapter, view, position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(final ConversationEvent event) {
        if (event == null) {
            return;
        }

        // Recomputes the total from unreadItems and pushes it, so conversation changes made
        // elsewhere are reflected in the stored count.
        updateUnreadTotal();
        ImMessageSender.refreshUnread();
    }

    /**
     * Index where the first contact row starts: for example two pinned conversations plus a
     * mystery entrance give 3, so new contacts are inserted at position 3.
     */
    public int getTopItemCount() {
        return recentItems.size() + (mysteryEntrance == null ? 0 : 1);
    }

    @Override
    public void onRecentContactChange(List<RecentContact> list) {
        super.onRecentContactChange(list);

        for (RecentContact contact : list) {
            final String contactId = contact.getContactId();
            if (TextUtils.isEmpty(contactId)) {
                continue;
            }

            // Hidden contacts are never shown; a hidden delete-friend command for a contact not
            // yet in the repository also deletes that session.
            if (MessageFilter.isHiddenRecentContact(context, contact)) {
                if (TextUtils.equals(CommandAttachmentUtil.getCommandMsgType(contact),
                        "CHAT_DELETE_FRIEND_COMMAND")
                        && !RecentContactRepository.getInstance().contactItems.containsKey(contactId)) {
                    ImMessageSender.deleteSession(contactId, contact.getSessionType());
                }
                continue;
            }

            // Contacts with neither attachment nor text are skipped entirely.
            if (contact.getAttachment() != null || !TextUtils.isEmpty(contact.getContent())) {
                IAttachmentBean bean = CommandAttachmentUtil.getAttachment(contact);
                // 聊天提示指令不显示
                if (bean instanceof TipActionAttachment || bean instanceof GuideAVChatAttachment) {
                    continue;
                }

                LoginInfo loginInfo = AccountManager.getLoginInfo();
                // A session whose contact id is the logged-in account is not listed.
                if (loginInfo != null && TextUtils.equals(contactId, loginInfo.getAccount())) {
                    continue;
                }
                String headerTip = "";
                // A first-chat reward is only listed when the contact sent it, and then carries
                // the gift header tip; a reward sent by the current user drops the contact from
                // this pass.
                if (bean instanceof FirstChatRewardAttachment) {
                    if (TextUtils.equals(contactId, contact.getFromAccount())) {
                        headerTip = "[搭讪礼物]";
                    } else {
                        continue;
                    }
                }

                // Team sessions live in the header group cards rather than the contact list.
                if (contact.getSessionType() == SessionTypeEnum.Team) {
                    addTeamContact(contact);
                } else {
                    final RecentContactItem recentContactItem = new RecentContactItem(contact, SessionCache.get(contactId, this));
                    // For the current user's own outgoing P2P text, the stored message's
                    // ex_content remote extension, when present, replaces the text shown in the
                    // row.
                    if (contact.getSessionType() == SessionTypeEnum.P2P
                            && loginInfo != null
                            && TextUtils.equals(contact.getFromAccount(), loginInfo.getAccount())
                            && contact.getMsgType() == MsgTypeEnum.text) {
                        IMMessage message = ImMessageSender.findMessage(contact.getRecentMessageId());
                        if (message != null
                                && message.getRemoteExtension() != null
                                && message.getRemoteExtension().containsKey("ex_content")) {
                            recentContactItem.setCustomMessage((String) message.getRemoteExtension().get("ex_content"));
                        }
                    }

                    recentContactItem.bindFriend(NIMClient.getService(FriendService.class).getFriendByAccount(contactId));

                    // Stored in the repository map before the unreplied filter below, so update()
                    // and the delete-friend check can still find contacts that are not inserted.
                    RecentContactRepository.getInstance().contactItems.put(contactId, recentContactItem);
                    // 隐藏冷淡对话
                    if (recentContactItem.getFriendServer() != null) {
                        // Interactive friends are announced through RecentContactUpdateEvent, and
                        // contacts that are unreplied within the configured timeout are kept out
                        // of the list.
                        if (recentContactItem.getFriendServer().isInteract()) {
                            EventBus.getDefault().post(new RecentContactUpdateEvent(recentContactItem));
                        }
                        if (recentContactItem.getFriendServer().isUnReply(AppConfig.getUnreplyTimeout())) {
                            continue;
                        }
                    }

                    recentContactItem.setHeaderTip(headerTip);
                    // Inserted directly after the pinned conversations and mystery entrance so
                    // contact rows stay below them.
                    int pos = getTopItemCount();
                    insertItemAt(recentContactItem, pos);
                }
            }
        }
    }

    @Override
    public void onRecentContactDeleted(RecentContact recentContact) {
        if (recentContact.getSessionType() == SessionTypeEnum.Team) {
            if (groups == null) {
                return;
            }

            int index = -1;
            for (int i = 0; i < groups.size(); ++i) {
                GroupListBean bean = groups.get(i);
                if (TextUtils.equals(bean.getGroup_im_id(), recentContact.getContactId())) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                groups.remove(index);
                // Guards against groupCards being shorter than groups, which keeps the removal
                // from indexing past the card list.
                if (index < groupCards.size()) {
                    headerBinding.groupContainer.removeView(groupCards.get(index).getRoot());
                    groupCards.remove(index);
                }
            }
            return;
        }
        final List<Object> data = getItems();
        final String contactId = recentContact.getContactId();
        Iterator<Object> iterator = data.iterator();
        while (iterator.hasNext()) {
            Object object = iterator.next();
            if (object instanceof ChatItem) {
                ChatItem item = (ChatItem) object;
                if (TextUtils.equals(item.getContactId(), contactId)) {
                    iterator.remove();
                    // refreshList runs once per removed row, so a contact present twice triggers
                    // two refreshes.
                    refreshList();
                }
            }
        }

        RecentContactRepository.getInstance().contactItems.remove(contactId);
        SessionCache.remove(contactId);
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        if (data instanceof NimUserInfo) {
            NimUserInfo user = (NimUserInfo) data;
            List<Object> data2 = getItems();
            if (data2 == null || data2.isEmpty()) {
                return;
            }
            String userId = user.getAccount();
            ChatItem item = RecentContactRepository.getInstance().contactItems.get(userId);
            if (item != null) {
                item.setUser(user);
                int position = data2.indexOf(item);
                if (position != -1) {
                    refreshItem(position);
                }
            }
        }
    }

    /**
     * The flag is stored even when the container does not exist yet, so onViewCreated can apply it
     * later; enabled means a 44dp top padding.
     */
    public void setTopPadding(boolean modified) {
        this.topPaddingEnabled = modified;
        if (getListContainer() == null) {
            return;
        } else {
            if (modified) {
                getListContainer().setPadding(0, DensityUtil.dp2px(context, 44), 0, 0);
            } else {
                getListContainer().setPadding(0, 0, 0, 0);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only after a room was left; the flag is cleared before the delay, so one pending
        // request causes one re-registration of all listeners one second later.
        if (pendingRefresh) {
            if (chatRoomListeners != null && chatRoomListeners.size() > 0) {
                pendingRefresh = false;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (ChatRoomListener chatRoomListener : chatRoomListeners) {
                                ChatRoomManager.register(context, chatRoomListener);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Chat rooms and groups are taken from RecentCache only when hosted by MainActivity;
        // otherwise they stay as set, possibly null, until an update event arrives.
        if (context instanceof MainActivity) {
            chatRooms = RecentCache.getInstance().chatRooms;
            groups = RecentCache.getInstance().groups;
        }

        // The handler must exist before onResume can post to it, and ensureHeader must run before
        // showChatRooms and showGroups, which write into the header containers.
        handler = new Handler(Looper.getMainLooper());
        presenter = new PickupHelper(context, this);
        ensureHeader();
        showChatRooms();
        showGroups();
        EventBus.getDefault().register(this);
        // Reapplies padding requested through setTopPadding before the list container existed.
        setTopPadding(topPaddingEnabled);
    }

    /**
     * Tears down existing cards and listeners, then inflates one card per room, binds its title,
     * tag, online tip and click, prefills the latest message and registers a listener that keeps
     * the card's content text updated.
     */
    public final void showChatRooms() {
        if (headerBinding != null) {
            headerBinding.chatRoomContainer.removeAllViews();
        }
        chatRoomCards = null;
        if (chatRoomListeners != null) {
            for (ChatRoomListener chatRoomListener : chatRoomListeners) {
                ChatRoomManager.unregister(context, chatRoomListener);
            }
            chatRoomListeners = null;
        }
        if (chatRooms != null && !chatRooms.isEmpty()) {
            chatRoomCards = new ArrayList<>();
            ensureHeader();
            int marginSize = DensityUtil.dp2px(context, 15);
            LinearLayout.LayoutParams params;
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = marginSize;
            params.rightMargin = marginSize;
            params.topMargin = marginSize;

            // All cards are inflated in a first pass so chatRoomCards index i already matches
            // chatRooms index i when the second pass binds them.
            for (int i = 0; i < chatRooms.size(); ++i) {
                RecentCardBinding binding = RecentCardBinding.inflate(LayoutInflater.from(context));
                chatRoomCards.add(binding);
                headerBinding.chatRoomContainer.addView(binding.getRoot(), params);
            }

            for (int i = 0; i < chatRooms.size(); ++i) {
                final ChatRoomBean bean = chatRooms.get(i);
                final RecentCardBinding card = chatRoomCards.get(i);
                card.avatar.setAvatar(bean.avatar, bean.avatar_dress);
                card.titleText.setText(bean.name);

                if (TextUtils.isEmpty(bean.tag)) {
                    card.tagText.setVisibility(View.GONE);
                } else {
                    card.tagText.setText(bean.tag);
                    card.tagText.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(bean.online_tip)) {
                    card.onlineTipContainer.setVisibility(View.GONE);
                } else {
                    card.onlineTipContainer.setVisibility(View.VISIBLE);
                    card.onlineTipText.setText(bean.online_tip);
                }

                card.getRoot().setOnClickListener(v -> {
                    // The click opens the chat room through a deep link built from the room id, IM
                    // room id and name; local chat halls also report a click event.
                    DeepLinkHandler.handleUri("wlmaybe://chat/chatroom?room_id="
                            + bean.id + "&im_room_id=" + bean.nim_room_id
                            + "&name=" + bean.name, null);

                    if (bean.isLocalChatHall()) {
                        EventReporter.track(context, -230, 5, AppConfig.getChatHallParams());
                    }
                });

                if (bean.isLocalChatHall()) {
                    EventReporter.trackExposure(context, -230, 5, AppConfig.getChatHallParams());
                }

                // Loads one history message up to now so the card shows the latest message before
                // any live message arrives; empty or null results leave the card text unchanged.
                ChatRoomHistoryLoader.load(String.valueOf(bean.nim_room_id),
                        System.currentTimeMillis(),
                        1, new ImageCallback<List<ChatRoomMessage>>() {
                            @Override
                            public void onSuccess(List<ChatRoomMessage> object) {
                                if (object == null || object.isEmpty()) {
                                    return;
                                }

                                ChatRoomMessage message = object.get(0);
                                if (message == null) {
                                    return;
                                }
                                bindMessageCard(card, new ChatRoomMessageItem(message));
                            }

                            @Override
                            public void onFailed() {

                            }
                        });


                if (chatRoomListeners == null) {
                    chatRoomListeners = new ArrayList<>();
                }

                // chatRoomListeners was reset to null above, so this list starts empty on every
                // call: get(i) throws, the exception is printed, and each room gets a new listener
                // appended at index i, keeping it aligned with chatRooms.
                ChatRoomListener chatRoomListener = null;
                try {
                    chatRoomListener = chatRoomListeners.get(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (chatRoomListener == null || !TextUtils.equals(chatRoomListener.getChatID(), String.valueOf(bean.nim_room_id))) {
                    if (chatRoomListener != null) {
                        ChatRoomManager.unregister(context, chatRoomListener);
                    }

                    // Live messages for this room update the same card captured here, unless
                    // MessageFilter marks them as hidden packages.
                    chatRoomListener = new ChatRoomListener(String.valueOf(bean.nim_room_id), null) {
                        @Override
                        public void onReceiveMessage(ChatItem item) {
                            if (MessageFilter.isHiddenPackage(RecentContactFragment.this.context, item)) {
                                return;
                            }

                            if (item instanceof ChatRoomMessageItem) {
                                bindMessageCard(card, (ChatRoomMessageItem) item);
                            }
                        }

                        @Override
                        public void onAtUser(BaseChatMessage item) {

                        }
                    };

                    ChatRoomManager.register(context, chatRoomListener);
                    chatRoomListeners.add(chatRoomListener);
                }
            }
        }
    }

    /**
     * Rebuilds all group cards; each group's summary, unread count and time come from the first
     * repository recent contact with the same IM id, and apply counts are summed for the badge.
     */
    public final void showGroups() {
        groupCards.clear();
        if (headerBinding != null) {
            headerBinding.groupContainer.removeAllViews();
        }
        if (groups == null || groups.isEmpty()) {
            return;
        }

        int marginSize = DensityUtil.dp2px(context, 15);
        LinearLayout.LayoutParams params;
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = marginSize;
        params.rightMargin = marginSize;
        params.topMargin = marginSize;

        List<RecentContact> recentContacts = RecentContactRepository.getInstance().recentContacts;

        int totalApply = 0;
        for (int i = 0; i < groups.size(); ++i) {
            final GroupListBean bean = groups.get(i);
            totalApply += bean.getApply_number();
            if (recentContacts != null) {
                for (RecentContact contact : recentContacts) {
                    if (TextUtils.equals(contact.getContactId(), bean.getGroup_im_id())) {
                        bean.setContent(getContactSummary(contact));
                        bean.setUnreadCount(contact.getUnreadCount());
                        bean.setMsgTime(contact.getTime());
                        break;
                    }
                }
            }

            // headerBinding must already exist here; onViewCreated calls ensureHeader before this
            // method.
            RecentCardBinding card = RecentCardBinding.inflate(LayoutInflater.from(context));
            bindGroupCard(card, bean);

            groupCards.add(card);

            headerBinding.groupContainer.addView(card.getRoot(), params);
        }
        updateApplyBadge(totalApply);
    }

    /**
     * A total of zero or less means recount from groups: for example applies of 2 and 3 give 5.
     * When groups is null nothing is stored or refreshed.
     */
    public final void updateApplyBadge(int totalApply) {
        // 未传入数量时按群组申请数重新统计
        if (totalApply <= 0) {
            totalApply = 0;
            if (groups == null) {
                return;
            }
            for (GroupListBean bean : groups) {
                totalApply += bean.getApply_number();
            }
        }
        PickupSettings.setApplyTotal(totalApply);
        ImMessageSender.refreshUnread();
    }

    /**
     * The header is inflated and attached once, but the click listeners are reassigned on every
     * call, replacing the previous ones.
     */
    public final void ensureHeader() {
        if (headerBinding == null) {
            headerBinding = RecentHeaderBinding.inflate(LayoutInflater.from(context));
            if (recentAdapter != null) {
                recentAdapter.addHeaderView(headerBinding.getRoot(), 0);
            }
        }

        // Opening system notices hides the badge and clears the first SYSTEM_NOTICE conversation
        // in unreadItems, so the recomputed total drops its count.
        headerBinding.systemNoticeEntry.setOnClickListener((v) -> {
            DeepLinkHandler.navigate("/message/system_notice", null);
            headerBinding.systemNoticeBadge.setVisibility(View.GONE);

            if (unreadItems != null) {
                for (ChatItem item : unreadItems) {
                    if (item instanceof CombineConversation) {
                        CombineConversation conv = (CombineConversation) item;
                        if (TextUtils.equals(conv.type, "SYSTEM_NOTICE")) {
                            conv.clearUnread();
                            break;
                        }
                    }
                }
            }

            updateUnreadTotal();
            ImMessageSender.refreshUnread();
        });

        headerBinding.intimateEntry.setOnClickListener((v) -> {
            DeepLinkHandler.navigate("/message/my_cp/list", RouteParams.of("INTIMATE_FRIEND"));
        });

        headerBinding.friendEntry.setOnClickListener((v) -> {
            DeepLinkHandler.navigate("/message/friend/list", null);
        });
    }

    /**
     * Sums only conversations in unreadItems whose unread number is shown; for example system
     * notice 3 and news 2 give 5. Contact rows are not counted here.
     */
    public final void updateUnreadTotal() {
        int totalUnread = 0;
        for (ChatItem item : unreadItems) {
            if (item.showUnreadNum()) {
                totalUnread += item.getUnreadNum();
            }
        }
        PickupSettings.setUnreadTotal(totalUnread);
    }

    /**
     * Keeps the smallest unread index seen and scrolls there, adding the adapter's header count:
     * index 4 with one header scrolls to adapter position 5. Any exception, such as a different
     * layout manager type, is only logged.
     */
    public void scrollToFirstUnread() {
        try {
            int index = findFirstUnreadIndex();
            if (Integer.MAX_VALUE == index) {
                return;
            }

            if (index < firstUnreadIndex) {
                firstUnreadIndex = index;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(firstUnreadIndex + recentAdapter.getHeaderLayoutCount(), 0);
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        }
    }

    /**
     * Returns the index of the first type 1 row whose unread number is shown and positive, or
     * Integer.MAX_VALUE when there is none, which callers treat as no unread row.
     */
    public final int findFirstUnreadIndex() {
        int i = 0;
        while (i < getItems().size()) {
            Object object = getItems().get(i);
            if (!(object instanceof ChatItem)
                    || (1 != ((ChatItem) object).getItemType())
                    || !((ChatItem) object).showUnreadNum()
                    || ((ChatItem) object).getUnreadNum() <= 0) {

                ++i;
                continue;
            }
            return i;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public void refreshOnShow() {
        super.refreshOnShow();
        boolean fetchData = false;
        if (getParentFragment() != null) {
            if (getParentFragment().isVisible()) {
                fetchData = true;
            }
        } else {
            fetchData = true;
        }

        if (fetchData) {
            loadCombineData();
        }
    }

    public final void loadCombineData() {
        long nowMillsSeconds = System.currentTimeMillis();
        long lastTmp = lastCombineRequestTime;

        // Requests within three seconds of the last one are skipped: after a request at 10000 ms,
        // one at 12500 (gap 2500) is skipped and one at 13001 proceeds. The time is stored before
        // the request, so failed requests also throttle.
        if (nowMillsSeconds - lastTmp <= 3 * 1000) {
            return;
        }
        lastCombineRequestTime = nowMillsSeconds;

        ApiParams.RequestParamsBuilder params = new ApiParams.RequestParamsBuilder();

        // 	是否开启通知权限
        params.add("notice_enable",
                LocationPermissionUtil.isNotificationEnabled(context) ? "1" : "0");

        // 是否开启悬浮授权
        params.add("float_permission",
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                        || Settings.canDrawOverlays(getContext()) ? "1" : "0");

        Map<String, Object> parameters = params.build(getContext());

        LifecycleRequestHelper.execute(this, ApiClient.getInstance().createRequest(ApiPaths.COMBINE_PATH,
                parameters, new ResponseType(Combine.class)), new ResponseCallback<Combine>() {
            @Override
            public void onSuccess(Combine combine) {
                // The old entrance is removed before applyCombineData replaces the field,
                // otherwise the previous object would be left in the list.
                removeItem(mysteryEntrance);
                applyCombineData(combine);

                // Inserting at 0 from last to first keeps recentItems order: [A, B] inserts B then
                // A, giving A, B at the top; the mystery entrance then goes right after them.
                for (int i = recentItems.size() - 1; i >= 0; --i) {
                    ChatItem item = recentItems.get(i);
                    if (item != null) {
                        insertItemAt(item, 0);
                    }
                }

                if (mysteryEntrance != null) {
                    insertItemAt(mysteryEntrance, recentItems.size());
                }
            }
        });
    }

    /**
     * Empty, null or failed responses all hide the live-user strip; nothing is requested after the
     * user dismissed it.
     */
    public final void loadLiveUsers() {
        if (liveUsersHidden) {
            return;
        }

        Map<String, Object> params = new ApiParams.RequestParamsBuilder().build(getContext());

        LifecycleRequestHelper.execute(this, ApiClient.getInstance().createRequest(ApiPaths.LIVE_USERS_PATH,
                params, new ResponseType(VoiceRoomLiveUserWrapper.class)), new ResponseCallback<VoiceRoomLiveUserWrapper>() {
            @Override
            public void onSuccess(VoiceRoomLiveUserWrapper object) {
                super.onSuccess(object);
                if (object != null) {
                    showLiveUsers(object.getContent());
                } else {
                    showLiveUsers(null);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                super.onFailure(error);
                showLiveUsers(null);
            }
        });

    }

    /**
     * Rebuilds recentItems and unreadItems from the response: recommend_trend and news_account go
     * to both, not_reply_notice only to the list, and system_notice and interactive only to the
     * unread set. Any exception stops the rest of the method, including the unread recount.
     */
    public final void applyCombineData(Combine combine) {
        try {
            {
                recentItems.clear();
                unreadItems.clear();

                if (combine.system_notice != null) {
                    CombineConversation conv = new CombineConversation(combine.system_notice, "SYSTEM_NOTICE");
                    unreadItems.add(conv);
                    if (combine.system_notice.unread > 0) {
                        ensureHeader();
                        headerBinding.systemNoticeBadge.setVisibility(View.VISIBLE);
                        // Counts below 100 are shown as digits; 150, for example, shows the
                        // holder_99 string instead.
                        if (combine.system_notice.unread < 100) {
                            headerBinding.systemNoticeBadge.setText(String.valueOf(combine.system_notice.unread));
                        } else {
                            headerBinding.systemNoticeBadge.setText(R.string.holder_99);
                        }
                    } else {
                        headerBinding.systemNoticeBadge.setVisibility(View.GONE);
                    }
                }

                if (combine.recommend_trend != null) {
                    CombineConversation conv = new CombineConversation(combine.recommend_trend, "RECOMMEND_TREND");
                    recentItems.add(conv);
                    unreadItems.add(conv);
                }

                if (combine.interactive != null) {
                    CombineConversation conv = new CombineConversation(combine.interactive, "INTERACTIVE");
                    unreadItems.add(conv);
                    // The interactive conversation is not a list row; it is handed to other
                    // subscribers through InteractiveEvent.
                    EventBus.getDefault().post(new InteractiveEvent(conv));
                }

                if (combine.not_reply_notice != null) {
                    CombineConversation conv = new CombineConversation(combine.not_reply_notice, "not_reply_notice");
                    recentItems.add(conv);
                }

                if (combine.news_account != null) {
                    CombineConversation conv = new CombineConversation(combine.news_account, "news_account");
                    recentItems.add(conv);
                    unreadItems.add(conv);
                }

                // Replaced on every load, so a response without spec_info clears the entrance.
                mysteryEntrance = combine.spec_info;

                // A non-empty ad list shows the banner, reports an exposure for each selected page
                // and handles clicks through the ad's link; otherwise the banner is hidden if the
                // header exists.
                if (combine.ad_list != null && combine.ad_list.size() > 0) {
                    ensureHeader();
                    headerBinding.adBanner.setVisibility(View.VISIBLE);
                    headerBinding.adBanner.setData(combine.ad_list);
                    headerBinding.adBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            try {
                                EventReporter.trackAdExposure(context, combine.ad_list.get(position).id, 5);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    headerBinding.adBanner.setOnBannerClickListener(position -> {
                        try {
                            DeepLinkHandler.handleUri(combine.ad_list.get(position).link, null);
                            EventReporter.trackAdClick(context, combine.ad_list.get(position).id, 5);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    headerBinding.adBanner.startPlay();
                } else {
                    if (headerBinding != null) {
                        headerBinding.adBanner.setVisibility(View.GONE);
                    }
                }
            }

            updateUnreadTotal();
            ImMessageSender.refreshUnread();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty input hides all four live-user views; otherwise they are shown and the "more" button
     * dismisses the strip until the view is destroyed.
     */
    public final void showLiveUsers(List<VoiceRoomLiveUserBean> list) {
        if (list == null || list.size() == 0) {
            if (headerBinding != null) {
                headerBinding.liveUsersContainer.setVisibility(View.GONE);
                headerBinding.liveUserList.setVisibility(View.GONE);
                headerBinding.liveUsersTitle.setVisibility(View.GONE);
                headerBinding.liveUsersMore.setVisibility(View.GONE);
            }
            return;
        }

        ensureHeader();
        headerBinding.liveUsersContainer.setVisibility(View.VISIBLE);
        headerBinding.liveUserList.setVisibility(View.VISIBLE);
        headerBinding.liveUsersTitle.setVisibility(View.VISIBLE);
        headerBinding.liveUsersMore.setVisibility(View.VISIBLE);
        headerBinding.liveUsersMore.setOnClickListener(v -> {
            liveUsersHidden = true;
            showLiveUsers(null);
        });

        // The adapter, click listener and horizontal layout are set up only once; later calls only
        // replace the data.
        if (liveUserAdapter == null) {
            liveUserAdapter = new VoiceRoomLiveUserAdapter();
            liveUserAdapter.setNewData(list);
            liveUserAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Every tap is reported, but only items with a positive voice room id request
                    // room info; the failure path matches the avatar handler, including the 5150
                    // fallback.
                    final VoiceRoomLiveUserBean item = liveUserAdapter.getItem(position);

                    EventReporter.trackEvent(context, "xx_top");
                    JsonObjectBuilder builder = JsonObjectBuilder.create();
                    builder.put("uid", item.getUid());
                    EventReporter.track(context, -1001, 5, builder.build().toString());
                    if (item != null && item.getVoice_room_id() != null && item.getVoice_room_id() > 0) {
                        new VoiceRoomInfoRequest(context).request(item.getVoice_room_id(), "", new ResponseCallback<VoiceRoomCombineInfo>() {
                            @Override
                            public void onSuccess(final VoiceRoomCombineInfo response) {
                                super.onSuccess(response);
                                Navigator.openVoiceRoom(response, 0, new Navigator.VoiceRoomCheck() {
                                    @Override
                                    public boolean check() {
                                        boolean checked = false;
                                        try {
                                            checked = VoiceRoomHelper.helper.getManager().joinRoom((Activity) context, response.getVoice_room().getVoice_room_id());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        return checked;
                                    }
                                });
                            }

                            @Override
                            public void onFailure(ApiError error) {
                                super.onFailure(error);
                                if (error.getCode() == 5150) {
                                    new VoiceRoomLauncher(context).launch(item.getVoice_room_id());
                                } else {
                                    ToastUtil.show(context, !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : getString(R.string.net_error));
                                }
                            }
                        });
                    }
                }
            });

            headerBinding.liveUserList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

            headerBinding.liveUserList.setAdapter(liveUserAdapter);
        } else {
            liveUserAdapter.setNewData(list);
        }
    }

    /**
     * Clears and hides the hint button and hides the red dot inside the given row view; views that
     * are missing are ignored.
     */
    public void hideHints(View view) {
        View hintButton = view.findViewById(R.id.tv_hint_bt);
        if (hintButton instanceof TextView) {
            ((TextView) hintButton).setText("");
            hintButton.setVisibility(View.GONE);
        }

        View hintPoint = view.findViewById(R.id.iv_red_hint);
        if (hintPoint != null) {
            hintPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the recent entry, clears message history and deletes the session in that order;
     * empty ids do nothing.
     */
    public static void deleteConversation(final String contactId, SessionTypeEnum type) {
        if (TextUtils.isEmpty(contactId)) {
            return;
        }

        ImMessageSender.deleteRecent(contactId, type);
        ImMessageSender.clearHistory(contactId, type);
        ImMessageSender.deleteSession(contactId, type);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ChatRoomsUpdatedEvent event) {
        if (event == null) {
            return;
        }

        chatRooms = event.chatRooms;
        showChatRooms();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(GroupListUpdateEvent event) {
        if (event == null) {
            return;
        }

        groups = event.groups;
        showGroups();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(final GroupMuteEvent event) {
        if (event == null || event.getGroupId() <= 0) {
            return;
        }

        for (int i = 0; i < groups.size(); ++i) {
            GroupListBean group = groups.get(i);
            if (group.getGroup_id() == event.getGroupId()) {
                bindGroupUnread(groupCards.get(i), group, event.isMute());
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(final GroupReloadEvent event) {
        if (groups != null) {
            groups.clear();
        }
        if (groupCards != null) {
            groupCards.clear();
        }
        headerBinding.groupContainer.removeAllViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final NetworkChangedEvent event) {
        if (event != null && event.contactsOnly) {
            loadRecentContacts(false, 1, false);
        } else {
            onRefreshRequested(false, 1, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final RoomLeftEvent event) {
        if (event == null) {
            return;
        }

        if (chatRoomListeners == null || chatRoomListeners.isEmpty()) {
            return;
        }

        if (chatRooms == null || chatRooms.isEmpty()) {
            return;
        }

        try {
            for (int i = 0; i < chatRooms.size(); ++i) {
                if (event.roomId == chatRooms.get(i).id) {
                    // 离开聊天室后暂停监听，回到页面时重新注册
                    ChatRoomManager.unregister(context, chatRoomListeners.get(i));
                    pendingRefresh = true;
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success the list is rebuilt and a ConversationListEvent carries the repository's total
     * and page counts; on failure the cached view is shown.
     */
    public void loadRecentContacts(boolean force, int page, boolean cacheOnly) {
        RecentContactRepository.getInstance().load(force, new ImageCallback<List<ChatItem>>() {
            @Override
            public void onSuccess(List<ChatItem> object) {
                onContactsLoaded(object, force, page, cacheOnly, RecentContactRepository.getInstance().hasMore);
                EventBus.getDefault().post(new ConversationListEvent(
                        RecentContactRepository.getInstance().totalCount, RecentContactRepository.getInstance().pageCount));
            }

            @Override
            public void onFailed() {
                showCachedContacts(force, page, cacheOnly);
            }
        });
    }

    /**
     * A non-forced first page shows only the pinned conversations and mystery entrance, without
     * contacts and with no more-loading; other cases fall back to the base class loadData.
     */
    public void showCachedContacts(boolean force, int page, boolean cacheOnly) {
        if (!force && page == 1) {
            List<Object> data = new ArrayList<>();
            data.addAll(recentItems);
            if (mysteryEntrance != null) {
                data.add(mysteryEntrance);
            }
            setItems(data, false, false);
            return;
        }

        loadData();
    }

    /**
     * Builds the full list in order: pinned conversations, optional mystery entrance, then the
     * loaded contacts (none when null), with hasMore controlling further paging.
     */
    public void onContactsLoaded(List<ChatItem> items, boolean force, int page, boolean cacheOnly, boolean hasMore) {
        List<Object> data = new ArrayList<>();
        data.addAll(recentItems);
        if (mysteryEntrance != null) {
            data.add(mysteryEntrance);
        }
        data.addAll(items == null ? new ArrayList<Object>() : items);
        setItems(data, false, hasMore);
        AppVersionHelper.setScrollbarVisible(getListView(), true);
    }

    @Override
    public void onRefreshRequested(boolean force, int page, boolean cacheOnly) {
        loadRecentContacts(force, page, cacheOnly);
        if (page > 1) {
            return;
        }

        loadCombineData();
        loadLiveUsers();
        RecentCache.getInstance().addObserver(context, this);
        Fragment parent = getParentFragment();
        if (parent instanceof MessageFragment) {
            ((MessageFragment) parent).onRecentContactsRefreshed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final UnlockUserEvent event) {
        if (event == null) {
            return;
        }

        if (event.uid > 0 && event.unlocked && recentAdapter != null) {
            try {
                List<Object> items = recentAdapter.getData();
                for (int i = 0; i < items.size(); ++i) {
                    Object item = items.get(i);
                    if (item instanceof RecentContactItem) {
                        if (((RecentContactItem) item).getUid() == event.uid) {
                            IMFriendServerEx server = ((RecentContactItem) item).getFriendServer();
                            if (server == null) {
                                server = new IMFriendServerEx();
                            }
                            server.canViewUnlockUser = true;
                            ((RecentContactItem) item).setFriendServer(server);
                            recentAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.error(e.getMessage());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ChatRoomMessageEvent event) {
        if (event == null) {
            return;
        }

        if (chatRoomCards == null || chatRoomCards.isEmpty()) {
            return;
        }

        if (chatRooms == null || chatRooms.isEmpty()) {
            return;
        }

        try {
            for (int i = 0; i < chatRooms.size(); ++i) {
                ChatRoomBean bean = chatRooms.get(i);
                if (event.roomId == bean.id) {
                    if (event.item instanceof ChatRoomMessageItem) {
                        bindMessageCard(chatRoomCards.get(i), (ChatRoomMessageItem) event.item);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ApplyNumberChangedEvent event) {
        if (event == null || event.attachment == null || event.attachment.group_id <= 0) {
            return;
        }

        try {
            for (int i = 0; i < groups.size(); ++i) {
                GroupListBean group = groups.get(i);
                if (group.getGroup_id() == event.attachment.group_id) {
                    group.setApply_number(event.attachment.apply_number);
                    bindGroupCard(groupCards.get(i), group);
                    break;
                }
            }

            updateApplyBadge(0);
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        }
    }

    /**
     * A known group has its card refreshed from the contact; an unknown one is looked up and, when
     * its ext server data parses into IMGroupExtension, appended as a new bean and card. Without
     * team or extension nothing is added.
     */
    public void addTeamContact(final RecentContact contact) {
        if (contact == null) {
            return;
        }

        if (groups == null) {
            groups = new ArrayList<>();
        }

        boolean found = false;
        for (int i = 0; i < groups.size(); ++i) {
            GroupListBean bean = groups.get(i);
            if (TextUtils.equals(contact.getContactId(), bean.getGroup_im_id())) {
                bean.setContent(getContactSummary(contact));
                bean.setUnreadCount(contact.getUnreadCount());
                bean.setMsgTime(contact.getTime());
                bindGroupCard(groupCards.get(i), bean);
                found = true;
                break;
            }
        }

        // 列表中没有该群组时，查询群信息后追加卡片
        if (!found) {
            GroupCheck.instance.queryTeam(contact.getContactId(), new GroupCheck.TeamCallback() {
                @Override
                public void onSuccess(Team team) {
                    if (team == null) {
                        return;
                    }

                    String extServer = team.getExtServer();
                    IMGroupExtension extension = null;
                    if (!TextUtils.isEmpty(extServer)) {
                        extension = (IMGroupExtension) JsonUtil.fromJson(extServer, IMGroupExtension.class);
                    }
                    if (extension == null) {
                        return;
                    }

                    // The mute flag comes from the team's notify type being Mute, and the summary,
                    // unread count and time from the recent contact.
                    GroupListBean bean = new GroupListBean(extension.group_id, team.getName(), team.getIcon(), team.getId(), "", 1,
                            0, null, extension.tag_icon, team.getMessageNotifyType() == TeamMessageNotifyTypeEnum.Mute,
                            getContactSummary(contact), contact.getUnreadCount(), contact.getTime());
                    if (groups == null) {
                        groups = new ArrayList<>();
                    }
                    groups.add(bean);
                    RecentCardBinding card = RecentCardBinding.inflate(LayoutInflater.from(context));
                    bindGroupCard(card, bean);
                    groupCards.add(card);
                    headerBinding.groupContainer.addView(card.getRoot());
                }

                @Override
                public void onFailed(int code) {

                }
            });
        }
    }

    /**
     * Command attachments use their own description, where direction is In when the contact sent
     * the message and Out otherwise, and getDesc gets whether that direction's value is 0; net
     * calls of type 1 show the audio string, others the video string; anything else shows the raw
     * content.
     */
    public final String getContactSummary(RecentContact contact) {
        if (contact == null) {
            return "";
        }

        MsgAttachment attachment = contact.getAttachment();
        if (attachment instanceof CommandAttachment) {
            return ((CommandAttachment) attachment).getDesc((TextUtils.equals(contact.getFromAccount(), contact.getContactId()) ? MsgDirectionEnum.In : MsgDirectionEnum.Out).getValue() == 0);

        } else if (attachment instanceof NetCallAttachment) {
            NetCallAttachment netCallAttachment = (NetCallAttachment) attachment;
            if (netCallAttachment.getType() == 1) {
                return AppContext.getInstance().getString(R.string.audio_chat_with_bracket);
            } else {
                return AppContext.getInstance().getString(R.string.video_chat_with_bracket);
            }
        } else {
            return contact.getContent();
        }
    }

    /**
     * Content text is only set when non-empty, so a recycled card keeps its previous text
     * otherwise. Muted beans are drawn at once; others are drawn once GroupCheck reports the mute
     * state.
     */
    public final void bindGroupCard(final RecentCardBinding card, final GroupListBean bean) {
        card.avatar.setAvatar(bean.getGroup_cover(), null);
        card.titleText.setText(bean.getGroup_name());

        if (!TextUtils.isEmpty(bean.getContent())) {
            card.contentText.setText(bean.getContent());
        }

        if (TextUtils.isEmpty(bean.getTag_icon())) {
            card.tagIcon.setVisibility(View.GONE);
        } else {
            card.tagIcon.loadImage(bean.getTag_icon());
            card.tagIcon.setVisibility(View.VISIBLE);
        }

        if (bean.getMsgTime() > 0) {
            card.timeText.setText(TimeFormatter.format(bean.getMsgTime()));
            card.timeText.setVisibility(View.VISIBLE);
        } else {
            card.timeText.setVisibility(View.GONE);
        }

        if (bean.isMute()) {
            bindGroupUnread(card, bean, true);
        } else {
            GroupCheck.instance.check(bean.getGroup_im_id(), mute -> {
                bindGroupUnread(card, bean, mute);
                return null;
            });
        }

        card.clickArea.setOnClickListener((v) -> {
            GroupCheck.instance.check(bean.getGroup_im_id(), new GroupEntryClickHandler(this, bean));
        });
    }

    /**
     * Unread combines message unread and apply count: 3 plus 2 gives 5, shown as a number when not
     * muted and as a dot when muted. Text is set even when hidden, with 100 or more shown as the
     * holder_99 string.
     */
    public final void bindGroupUnread(RecentCardBinding card, GroupListBean bean, Boolean mute) {
        int unread = bean.getUnreadCount() + bean.getApply_number();

        card.muteIcon.setVisibility(mute ? View.VISIBLE : View.GONE);

        if (unread > 0) {
            if (mute) {
                card.unreadBadge.setVisibility(View.GONE);
                card.unreadDot.setVisibility(View.VISIBLE);
            } else {
                card.unreadBadge.setVisibility(View.VISIBLE);
                card.unreadDot.setVisibility(View.GONE);
            }
        } else {
            card.unreadBadge.setVisibility(View.GONE);
            card.unreadDot.setVisibility(View.GONE);
        }

        if (unread < 100) {
            card.unreadBadge.setText(String.valueOf(unread));
        } else {
            card.unreadBadge.setText(R.string.holder_99);
        }
    }

    /**
     * Shows "nick:message", or just the message when the nickname is empty; an empty message
     * leaves the card unchanged.
     */
    public final void bindMessageCard(RecentCardBinding card, ChatRoomMessageItem item) {
        if (item == null || card == null) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        String nickName = item.getNickName();
        if (!TextUtils.isEmpty(nickName)) {
            builder.append(nickName);
            builder.append(":");
        }
        String message = item.getMessage();
        if (TextUtils.isEmpty(message)) {
            return;
        }

        builder.append(message);
        card.contentText.setText(builder.toString());
    }

    /**
     * Popup entry whose action deletes the contact's recent entry, history and session through
     * deleteConversation.
     */
    public class DeleteSessionMenuItem implements ContextMenuItem, Runnable {

        public String contactId;
        public SessionTypeEnum sessionType;

        public DeleteSessionMenuItem(String contactId, SessionTypeEnum sessionType) {
            this.contactId = contactId;
            this.sessionType = sessionType;
        }

        @Override
        public String getTitle() {
            return getString(R.string.delete_recent_contact);
        }

        @Override
        public void run() {
            deleteConversation(contactId, sessionType);
        }

        @Override
        public Runnable asRunnable() {
            return this;
        }
    }

    /**
     * Popup entry titled by the current state: starred shows cancel, unstarred shows set; running
     * it passes that state to setStarSign.
     */
    public class StarSignMenuItem implements ContextMenuItem, Runnable {

        public String contactId;
        public boolean starred;

        public StarSignMenuItem(String contactId, boolean starred) {
            this.contactId = contactId;
            this.starred = starred;
        }

        @Override
        public String getTitle() {
            return getString(starred ? R.string.cancel_star_sign : R.string.set_star_sign);
        }

        @Override
        public void run() {
            setStarSign(contactId, starred);
        }

        @Override
        public Runnable asRunnable() {
            return this;
        }
    }


    /**
     * star is the current state, so a starred contact sends flag 0 (cancel) and an unstarred one
     * sends 1 (set), with a matching toast. The id must parse as a long.
     */
    public void setStarSign(String contactId, boolean star) {
        if (TextUtils.isEmpty(contactId)) {
            return;
        }

        final int flag = star ? 0 : 1;

        new ContactStarService(this).updateStarSign(Long.parseLong(contactId), flag, new ResponseCallback<String>() {

            @Override
            public void onSuccess(String response) {
                ToastUtil.show(context, flag == 0 ? getString(R.string.cancel_text) : getString(R.string.set_ok_text));
            }

            @Override
            public void onFailure(ApiError error) {
                super.onFailure(error);
                ToastUtil.show(context, error == null ? getString(R.string.server_error) : error.getMessage());
            }
        });
    }
}
