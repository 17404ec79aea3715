package app.main.message.voiceroom;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.chat.ChatRoomHistoryLoader;
import app.chat2.ChatItem;
import app.chat2.ChatRoomMessageItem;
import app.chat2.UserExtInfo;
import app.config.AppConfig;
import app.core.common.AppContext;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.error.ApiError;
import app.core.common.toast.ToastUtil;
import app.core.im.room.ChatRoomCallback;
import app.core.im.room.RoomInfo;
import app.core.main.message.voiceroom.VoiceRoomInfoRequest;

import cn.lannenia.common.bean.EmoticonBean;
import cn.lannenia.im.bean.ChatRoomMessageWrapper;
import cn.lannenia.im.custom.CommandAttachmentUtil;
import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.custom.command.ChatRoomEmojiAttachment;
import cn.lannenia.im.voiceroom.model.VoiceRoomInfo;
import cn.lannenia.im.voiceroom.model.VoiceRoomSeat;
import cn.lannenia.im.voiceroom.model.VoiceRoomUser;
import cn.lannenia.maybe.bean.HeartRateWrapper;
import cn.lannenia.maybe.bean.VRBaseInfo;
import cn.lannenia.maybe.bean.VoiceRoomCombineInfo;
import cn.lannenia.maybe.bean.VoiceRoomEndBean;
import cn.lannenia.maybe.dialog.RoomDialogManager;
import cn.lannenia.maybe.message.voiceroom.VoiceRoomListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The voice room the user is in (at most one): its info, the user's seat and the user's state in
 * it ({@link #STATE_IDLE}, {@link #STATE_WAITING} for a seat, {@link #STATE_CALLING} on a seat).
 */
public class VoiceRoomManager {
    public static final int STATE_IDLE = 0;
    public static final int STATE_WAITING = 1;
    public static final int STATE_CALLING = 2;

    /** Kotlin-style access: {@code VoiceRoomManager.Companion.getInstance()}. */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private final VoiceRoomManager instance = new VoiceRoomManager();

        public VoiceRoomManager getInstance() {
            return instance;
        }
    }

    public static VoiceRoomManager get() {
        return Companion.getInstance();
    }

    private VoiceRoomCombineInfo roomInfo;
    private long roomId;
    private int state = STATE_IDLE;
    private VoiceRoomSeat seat;

    /** The user has entered this room. */
    public synchronized void enterRoom(VoiceRoomCombineInfo info) {
        roomInfo = info;
        roomId = info != null && info.getVoice_room() != null ? info.getVoice_room().voice_room_id : 0L;
        state = STATE_IDLE;
        seat = null;
    }

    public synchronized boolean isInRoom() {
        return roomId > 0L;
    }

    /** Joining: the room's info is known but the user is not in it yet. */
    public synchronized boolean isJoining() {
        return roomInfo != null && roomId <= 0L;
    }

    public synchronized boolean hasVoiceRoom() {
        return roomInfo != null;
    }

    public synchronized VoiceRoomCombineInfo getRoomInfo() {
        return roomInfo;
    }

    /** Whether the user is in the room with this id. */
    public synchronized boolean isCurrentRoom(Activity activity, long voiceRoomId) {
        return voiceRoomId > 0L && roomId == voiceRoomId;
    }

    public synchronized void updateRoomState(int state) {
        this.state = state;
        if (state == STATE_IDLE) {
            seat = null;
        }
    }

    public synchronized boolean isCalling() {
        return state == STATE_CALLING;
    }

    public synchronized boolean isWaiting() {
        return state == STATE_WAITING;
    }

    public synchronized VoiceRoomSeat getMySeat() {
        return seat;
    }

    /**
     * Takes the seat (index -1: any free one). The callback gets a message to show when it cannot be
     * done; {@code onMic} false only waits for the seat.
     */
    public void takeSeat(Activity activity, VoiceRoomSeat seat, boolean onMic, Function1<String, Unit> callback) {
        String failure = null;
        synchronized (this) {
            if (!isInRoom()) {
                failure = "当前不在语音房中";
            } else {
                this.seat = seat;
                state = onMic ? STATE_CALLING : STATE_WAITING;
            }
        }
        if (failure != null && callback != null) {
            callback.invoke(failure);
        }
    }

    /**
     * Leaves the room (its seat, its chat room; the backend is told). {@code close}: the owner ends
     * the live, and the screen shows the end screen with the live's figures; {@code finish}: the
     * room's screen closes too. Either way the state is dropped.
     */
    public void leaveRoom(Activity activity, boolean close, boolean finish) {
        VoiceRoomCombineInfo info;
        long id;
        synchronized (this) {
            info = roomInfo;
            id = roomId;
            roomInfo = null;
            roomId = 0L;
            state = STATE_IDLE;
            seat = null;
        }
        if (info == null) {
            return;
        }
        exitChatRoom();
        heartRateHelper.pause();
        // a new list: a screen still showing keeps the old one in its adapter
        messages = new ArrayList<>();
        enterQueue.clear();
        List<VoiceRoomListener> screens = new ArrayList<>(listeners);
        String bg = info.voice_room == null ? null : info.voice_room.room_bg_img;
        if (close) {
            request().close(id, new ResponseCallback<VoiceRoomEndBean>() {
                @Override
                public void onSuccess(VoiceRoomEndBean end) {
                    for (VoiceRoomListener l : screens) {
                        l.showRoomEnd(bg, end);
                    }
                }

                @Override
                public void onError(ApiError error) {
                    ToastUtil.show(error.getMessage());
                    for (VoiceRoomListener l : screens) {
                        l.exitRoom();
                    }
                }
            });
            return;
        }
        request().leave(id, new ResponseCallback<String>() {
        });
        if (finish) {
            for (VoiceRoomListener l : screens) {
                l.exitRoom();
            }
        }
    }

    // ---- the room's screen, its chat room, seats and mic

    /** The room's state as the backend answers a seat request. */
    public static class RoomState {
        public List<VoiceRoomSeat> seats;
        public int online_count;
        /** The user waits for the owner's consent to a seat. */
        public boolean waiting;
        /** How many users wait for a seat. */
        public int wait_count;
        /** The seat the owner invited the user to (-1: none). */
        public int invited_seat = -1;
        /** The room's own settings as they are now. */
        public VRBaseInfo voice_room;
        /** The answer's number in the order the backend answered the room's state: higher is newer. */
        public long seq;
    }

    private final List<VoiceRoomListener> listeners = new CopyOnWriteArrayList<>();
    /** The room's messages as its list shows them (the screen's adapter holds this list). */
    private List<ChatItem> messages = new ArrayList<>();
    private final LinkedList<ChatRoomMessageWrapper> enterQueue = new LinkedList<>();
    private final HeartRateHelper heartRateHelper = new HeartRateHelper();
    private Context context;
    private String imRoomId;
    private int onlineCount;
    private int waitCount;
    private boolean applyRedHint;
    private boolean muted;
    /** The invitation the user is being asked about (-1: none). */
    private int promptedInvite = -1;
    /** The number ({@link RoomState#seq}) of the newest room state taken. */
    private long stateSeq;
    private final Observer<List<ChatRoomMessage>> roomObserver = list -> {
        for (ChatRoomMessage message : list) {
            if (message.getSessionId().equals(imRoomId)) {
                deliver(new ChatRoomMessageWrapper(message));
            }
        }
    };

    /** The room's screen: told what happens in the room until {@link #release()}. */
    public void addListener(VoiceRoomListener listener) {
        if (listener instanceof Context) {
            context = ((Context) listener).getApplicationContext();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The screen is gone: the user stays in the room (e.g. minimized), nothing is told any more. */
    public void release() {
        listeners.clear();
        heartRateHelper.pause();
    }

    /**
     * Joins the room: its chat room as the logged-in IM account, then the room on the backend
     * (which answers its seats). Joining the room the user is in again only refreshes the seats.
     */
    public void joinRoom(VoiceRoomInfo info, VoiceRoomCombineInfo combine) {
        long id = combine.voice_room == null ? 0L : combine.voice_room.voice_room_id;
        if (id > 0 && isCurrentRoom(null, id) && imRoomId != null) {
            roomInfo = combine;
            request().seats(id, stateCallback(null));
            return;
        }
        enterRoom(combine);
        enterQueue.clear();
        muted = false;
        promptedInvite = -1;
        applyRedHint = false;
        waitCount = 0;
        stateSeq = 0;
        ChatRoomHistoryLoader.enterChatRoom(info.getChatRoomId(), AppConfig.getNick(), info.getName(), new HashMap<>(),
                new ChatRoomCallback() {
                    @Override
                    public void onSuccess(RoomInfo room) {
                        imRoomId = info.getChatRoomId();
                        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(roomObserver, true);
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastUtil.show("聊天室连接失败");
                    }
                });
        request().enter(id, stateCallback(state -> {
            if (combine.voice_room != null && combine.voice_room.room_announcement != null
                    && !combine.voice_room.room_announcement.isEmpty()) {
                for (VoiceRoomListener l : listeners) {
                    l.showRoomAnnouncement();
                }
            }
            return Unit.INSTANCE;
        }));
        heartRateHelper.poll();
    }

    private void exitChatRoom() {
        if (imRoomId != null) {
            NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(roomObserver, false);
            ChatRoomHistoryLoader.exitChatRoom(imRoomId);
            imRoomId = null;
        }
    }

    /**
     * A message of the room: a command goes to the screen first (true keeps it out of the list),
     * the rest to the list (the screen's, or this one while no screen shows it).
     */
    private void deliver(ChatRoomMessageWrapper message) {
        IAttachmentBean command = CommandAttachmentUtil.getCommand(message);
        boolean hidden = false;
        if (command != null) {
            for (VoiceRoomListener l : listeners) {
                hidden |= l.onMessageAttachment(message, command);
            }
        }
        if (hidden) {
            return;
        }
        List<ChatItem> shown = null;
        for (VoiceRoomListener l : listeners) {
            List<ChatItem> list = l.onNewMessage(message);
            shown = shown == null ? list : shown;
        }
        if (shown == null) {
            messages.add(message);
        }
    }

    public List<ChatItem> getMessages() {
        return messages;
    }

    /** Users entering the room whose banner waits to be shown. */
    public LinkedList<ChatRoomMessageWrapper> getEnterQueue() {
        return enterQueue;
    }

    public ChatRoomMessageWrapper pollEnter() {
        return enterQueue.poll();
    }

    /** The user as the room's messages carry the sender. */
    private static UserExtInfo sender() {
        UserExtInfo info = new UserExtInfo();
        info.uid = AppConfig.getUid();
        info.nickName = AppConfig.getNick();
        info.avatar = AppConfig.getAvatar();
        info.imId = AppConfig.getAccid();
        info.gender = AppConfig.getSex();
        info.wealIcon = AppConfig.getWealIcon();
        return info;
    }

    /** The user may write in the room: in its chat room. */
    public boolean canSpeak() {
        return imRoomId != null;
    }

    /** Sends text to the room's chat room; it shows in the list once sent. */
    public void sendMessage(String content) {
        if (imRoomId == null || content == null || content.trim().isEmpty()) {
            return;
        }
        sent(ChatRoomHistoryLoader.createMessage(imRoomId, content, true, sender(), null));
    }

    /** Sends an emoticon; it plays over the user's seat when the user is on one. */
    public void sendEmoticon(EmoticonBean bean) {
        if (imRoomId == null || bean == null) {
            return;
        }
        ChatRoomEmojiAttachment emoji = new ChatRoomEmojiAttachment();
        emoji.emoji = bean;
        emoji.nick = AppConfig.getNick();
        VoiceRoomSeat mine = getMySeat();
        emoji.seat_index = isOnMic() && mine != null ? mine.index : -1;
        sent(ChatRoomHistoryLoader.createMessage(imRoomId, bean.name, emoji, true, sender(), null));
    }

    private void sent(ChatRoomMessageItem item) {
        if (item.message.getStatus() == MsgStatusEnum.success) {
            deliver(new ChatRoomMessageWrapper(item.message));
        } else {
            ToastUtil.show("发送失败");
        }
    }

    /**
     * Takes a seat (null: any free one). Where the owner's consent is needed (not a FREEDOM room,
     * the user is audience) the screen asks first, and the user then waits for the consent.
     */
    public void applySeat(Activity activity, VoiceRoomSeat seat) {
        VoiceRoomCombineInfo info = roomInfo;
        if (info == null) {
            return;
        }
        if (isWaiting()) {
            for (VoiceRoomListener l : listeners) {
                l.showWaitList(() -> {
                    request().cancelApply(roomId, stateCallback(null));
                    return Unit.INSTANCE;
                });
            }
            return;
        }
        boolean consent = info.isAudience() && info.voice_room != null
                && !"FREEDOM".equals(info.voice_room.serving_type);
        if (!consent) {
            takeSeat(seat, null);
            return;
        }
        for (VoiceRoomListener l : listeners) {
            l.onApplySeat(() -> {
                takeSeat(seat, null);
                return Unit.INSTANCE;
            });
        }
    }

    /** The owner or a manager takes the empty seat they tapped; callback once it is taken. */
    public void applySeatFromSeat(Activity activity, VoiceRoomSeat seat, Function0<Unit> callback) {
        takeSeat(seat, callback);
    }

    private void takeSeat(VoiceRoomSeat seat, Function0<Unit> taken) {
        request().applySeat(roomId, seat == null ? -1 : seat.index, stateCallback(state -> {
            if (state.waiting) {
                ToastUtil.show("已申请上麦，请等待房主同意");
            } else if (taken != null) {
                taken.invoke();
            }
            return Unit.INSTANCE;
        }));
    }

    public void leaveSeat() {
        request().leaveSeat(roomId, stateCallback(null));
    }

    /** byUser: the user opens or closes the mic; otherwise it is closed. */
    public void muteMic(boolean byUser) {
        if (!isOnMic()) {
            return;
        }
        request().muteSeat(roomId, !byUser || !muted, stateCallback(state -> {
            for (VoiceRoomListener l : listeners) {
                if (muted) {
                    l.onSeatMuted();
                } else {
                    l.onSeatClosed();
                }
            }
            return Unit.INSTANCE;
        }));
    }

    /** Takes the room's state the backend answered: seats, the user's seat and mic, who is in it. */
    private ResponseCallback<RoomState> stateCallback(Function1<RoomState, Unit> then) {
        VoiceRoomCombineInfo asked = roomInfo;
        return new ResponseCallback<RoomState>() {
            @Override
            public void onSuccess(RoomState state) {
                // requests run side by side: an answer the backend gave before the state taken is out of date
                if (roomInfo == null || roomInfo != asked || state == null) {
                    return;
                }
                if (state.seq < stateSeq) {
                    if (then != null) {
                        then.invoke(state);
                    }
                    return;
                }
                stateSeq = state.seq;
                VoiceRoomSeat mine = null;
                for (VoiceRoomSeat s : state.seats) {
                    if (s.isOn() && s.user.uid == AppConfig.getUid()) {
                        mine = s;
                    }
                }
                boolean waitersCame = state.wait_count > waitCount && !roomInfo.isAudience();
                synchronized (VoiceRoomManager.this) {
                    seat = mine;
                    VoiceRoomManager.this.state = mine != null ? STATE_CALLING
                            : state.waiting ? STATE_WAITING : STATE_IDLE;
                }
                muted = mine != null && (mine.status == 6 || mine.status == 7);
                onlineCount = state.online_count;
                waitCount = state.wait_count;
                applyRedHint |= waitersCame;
                if (state.invited_seat < 0) {
                    promptedInvite = -1;
                } else if (promptedInvite != state.invited_seat) {
                    promptedInvite = state.invited_seat;
                    askInvitation(new VoiceRoomSeat(state.invited_seat));
                }
                VoiceRoomCombineInfo.VoiceRoom old = roomInfo.voice_room;
                VRBaseInfo room = state.voice_room;
                boolean roomChanged = room != null && old != null
                        && (!TextUtils.equals(room.room_name, old.room_name)
                        || !TextUtils.equals(room.room_bg_img, old.room_bg_img)
                        || !TextUtils.equals(room.room_announcement, old.room_announcement));
                if (roomChanged) {
                    room.collect_status = old.collect_status;
                    room.contribution_url = room.contribution_url != null ? room.contribution_url : old.contribution_url;
                    room.manager_user_list = old.manager_user_list;
                    roomInfo.voice_room = room;
                }
                for (VoiceRoomListener l : listeners) {
                    if (roomChanged) {
                        l.updateRoomInfo(room);
                    }
                    l.updateSeats(state.seats);
                    l.onOnlineUserCount(onlineCount);
                    l.updateBottomBar(isOnMic(), muted);
                    if (waitersCame) {
                        l.onApplyRedHint();
                    }
                }
                if (then != null) {
                    then.invoke(state);
                }
            }

            @Override
            public void onError(ApiError error) {
                ToastUtil.show(error.getMessage());
            }
        };
    }

    /** The owner invited the user to seat: the screen asks, the answer goes to the backend. */
    private void askInvitation(VoiceRoomSeat seat) {
        RoomDialogManager.MicActionListener answer = new RoomDialogManager.MicActionListener() {
            @Override
            public void onConfirm() {
                request().answerInvite(roomId, true, stateCallback(null));
            }

            @Override
            public void onCancel() {
                request().answerInvite(roomId, false, stateCallback(null));
            }
        };
        for (VoiceRoomListener l : listeners) {
            l.updateMicState(muted, false, isOnMic(), null, seat, answer);
        }
    }

    /**
     * The room as the backend has it now (others' seats, applications, invitations); a room that
     * is no longer live ends on the screen.
     */
    private void refreshRoom() {
        VoiceRoomCombineInfo info = roomInfo;
        long id = roomId;
        if (info == null || id <= 0) {
            return;
        }
        ResponseCallback<RoomState> update = stateCallback(null);
        request().seats(id, new ResponseCallback<RoomState>() {
            @Override
            public void onSuccess(RoomState state) {
                update.onSuccess(state);
            }

            @Override
            public void onError(ApiError error) {
                if (roomInfo != info || error.getCode() != ERR_NOT_LIVE) {
                    return;
                }
                VoiceRoomCombineInfo.VoiceRoom room = info.voice_room;
                VoiceRoomEndBean end = new VoiceRoomEndBean(room == null ? null : room.cover_img, "", "", null,
                        room == null ? null : room.room_name, error.getMessage());
                List<VoiceRoomListener> screens = new ArrayList<>(listeners);
                leaveRoom(null, false, false);
                for (VoiceRoomListener l : screens) {
                    l.showRoomEnd(room == null ? null : room.room_bg_img, end);
                }
            }
        });
    }

    /** The backend's refusal for a room that is not live (any more). */
    private static final int ERR_NOT_LIVE = 4030;

    /** On a seat. */
    public boolean isOnMic() {
        return isCalling();
    }

    /** The user sits on a seat. */
    public boolean isOnSeat() {
        return isCalling();
    }

    /** The audience's bottom bar (apply for a seat) rather than the mic. */
    public boolean canShowBottom() {
        return !isOnMic();
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    /** Users applied for a seat since the owner or manager entered. */
    public boolean hasApplyRedHint() {
        return applyRedHint;
    }

    public VoiceRoomCombineInfo getCombineInfo() {
        return getRoomInfo();
    }

    public HeartRateHelper getHeartRateHelper() {
        return heartRateHelper;
    }

    /** A user's card: the seat's user or the user given goes to the screen. */
    public void showUserCard(VoiceRoomSeat seat, VoiceRoomUser user) {
        VoiceRoomUser u = user != null ? user : seat != null ? seat.user : null;
        if (u == null) {
            return;
        }
        for (VoiceRoomListener l : listeners) {
            l.onUserClick(u.uid, u.avatar == null ? "" : u.avatar, u.nick == null ? "" : u.nick);
        }
    }

    private VoiceRoomInfoRequest request() {
        return new VoiceRoomInfoRequest(context != null ? context : AppContext.getContext());
    }

    /**
     * While the screen shows: the seats' heart rates and the room's state (in place of the IM's room
     * notices), asked now and every 5 s.
     */
    public class HeartRateHelper {
        private static final long PERIOD_MS = 5_000L;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable next = this::poll;

        public void resume() {
            poll();
        }

        public void pause() {
            handler.removeCallbacks(next);
        }

        void poll() {
            handler.removeCallbacks(next);
            VoiceRoomCombineInfo info = roomInfo;
            if (info == null || info.live_record == null || listeners.isEmpty()) {
                return;
            }
            refreshRoom();
            request().heartRate(info.live_record.live_record_id, new ResponseCallback<HeartRateWrapper>() {
                @Override
                public void onSuccess(HeartRateWrapper rates) {
                    for (VoiceRoomListener l : listeners) {
                        l.onHeartRate(rates);
                    }
                }
            });
            handler.postDelayed(next, PERIOD_MS);
        }
    }
}
