/*
 * Holds every view of the voice room screen, looked up once by id in the private constructor so
 * room code reads final fields. inflate builds the layout without a parent and wraps its
 * FrameLayout root, and the caller attaches getRoot() itself. Nothing here sets text, images or
 * listeners; the fields only give code a fixed handle on each view. The end-screen part stays a
 * ViewStub until inflated, so its own views are not among these fields.
 */
package cn.lannenia.maybe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.base.view.banner.Banner;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.common.view.LoadingView;
import cn.lannenia.rose.R;

/**
 * Views of R.layout.activity_voice_room: top bar (name, id, collect, top users, online count),
 * seats, messages with the enter banner and ads, bottom bar, loading view and the end-screen stub.
 */
public final class ActivityVoiceRoomBinding {
    @NonNull
    private final FrameLayout root;
    @NonNull
    public final View viewStatusBar;
    @NonNull
    public final NetImageView ivRoomBg;
    @NonNull
    public final TextView tvChatRoomName;
    @NonNull
    public final TextView tvChatRoomId;
    @NonNull
    public final TextView tvChatRoomCollect;
    @NonNull
    public final ConstraintLayout csOnlineUser;
    @NonNull
    public final NetImageView ivAvatar1;
    @NonNull
    public final NetImageView ivAvatar2;
    @NonNull
    public final NetImageView ivAvatar3;
    @NonNull
    public final ImageView ivCrown1;
    @NonNull
    public final ImageView ivCrown2;
    @NonNull
    public final ImageView ivCrown3;
    @NonNull
    public final TextView tvOnlineNumber;
    @NonNull
    public final ImageView ivMore;
    @NonNull
    public final ImageView ivLeaveRoom;
    @NonNull
    public final TextView tvContributionsList;
    @NonNull
    public final TextView tvAnnouncements;
    @NonNull
    public final RecyclerView recyclerviewSeat;
    @NonNull
    public final RecyclerView rvList;
    @NonNull
    public final Banner banner;
    @NonNull
    public final ConstraintLayout csPeopleEnterRoot;
    @NonNull
    public final ConstraintLayout csPeopleEnter;
    @NonNull
    public final NetImageView ivImageStart;
    @NonNull
    public final NetImageView ivWealth;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final NetImageView ivImageEnd;
    @NonNull
    public final TextView tvBottomMessage;
    @NonNull
    public final ImageView ivBottomEmotion;
    @NonNull
    public final ImageView ivBottomMicrophone;
    @NonNull
    public final ImageView ivBottomSeatApply;
    @NonNull
    public final ConstraintLayout csBottomApplyList;
    @NonNull
    public final View viewRedHintApply;
    @NonNull
    public final ImageView ivBottomSet;
    @NonNull
    public final ImageView ivBottomChat;
    /**
     * Typed as ImageView whatever its name says: assigning the lookup to this field casts the
     * view, so the layout's lottie_gift must be an ImageView or a subclass of it.
     */
    @NonNull
    public final ImageView lottieGift;
    @NonNull
    public final View viewRedHintGift;
    @NonNull
    public final LoadingView loadingView;
    /**
     * A ViewStub is a placeholder: its inflate() replaces it in the hierarchy with its layout,
     * after which this field still points at the detached stub, and a second inflate() throws.
     */
    @NonNull
    public final ViewStub viewStubRoomEnd;

    /**
     * Looks up views by id across the whole tree; if two views shared one id, the first one the
     * search reached would be taken.
     */
    private ActivityVoiceRoomBinding(@NonNull FrameLayout root) {
        this.root = root;
        viewStatusBar = root.findViewById(R.id.view_status_bar);
        ivRoomBg = root.findViewById(R.id.iv_room_bg);
        tvChatRoomName = root.findViewById(R.id.tv_chat_room_name);
        tvChatRoomId = root.findViewById(R.id.tv_chat_room_id);
        tvChatRoomCollect = root.findViewById(R.id.tv_chat_room_collect);
        // csOnlineUser is a container, but the avatars, crowns and tvOnlineNumber below are looked
        // up from the root, not inside it.
        csOnlineUser = root.findViewById(R.id.cs_online_user);
        ivAvatar1 = root.findViewById(R.id.iv_avatar_1);
        ivAvatar2 = root.findViewById(R.id.iv_avatar_2);
        ivAvatar3 = root.findViewById(R.id.iv_avatar_3);
        ivCrown1 = root.findViewById(R.id.iv_crown_1);
        ivCrown2 = root.findViewById(R.id.iv_crown_2);
        ivCrown3 = root.findViewById(R.id.iv_crown_3);
        tvOnlineNumber = root.findViewById(R.id.tv_online_number);
        ivMore = root.findViewById(R.id.iv_more);
        ivLeaveRoom = root.findViewById(R.id.iv_leave_room);
        tvContributionsList = root.findViewById(R.id.tv_contributions_list);
        tvAnnouncements = root.findViewById(R.id.tv_announcements);
        recyclerviewSeat = root.findViewById(R.id.recyclerview_seat);
        rvList = root.findViewById(R.id.rv_list);
        banner = root.findViewById(R.id.banner);
        csPeopleEnterRoot = root.findViewById(R.id.cs_people_enter_root);
        csPeopleEnter = root.findViewById(R.id.cs_people_enter);
        ivImageStart = root.findViewById(R.id.iv_image_start);
        ivWealth = root.findViewById(R.id.iv_wealth);
        tvContent = root.findViewById(R.id.tv_content);
        ivImageEnd = root.findViewById(R.id.iv_image_end);
        tvBottomMessage = root.findViewById(R.id.tv_bottom_message);
        ivBottomEmotion = root.findViewById(R.id.iv_bottom_emotion);
        ivBottomMicrophone = root.findViewById(R.id.iv_bottom_microphone);
        ivBottomSeatApply = root.findViewById(R.id.iv_bottom_seat_apply);
        csBottomApplyList = root.findViewById(R.id.cs_bottom_apply_list);
        viewRedHintApply = root.findViewById(R.id.view_red_hint_apply);
        ivBottomSet = root.findViewById(R.id.iv_bottom_set);
        ivBottomChat = root.findViewById(R.id.iv_bottom_chat);
        lottieGift = root.findViewById(R.id.lottie_gift);
        viewRedHintGift = root.findViewById(R.id.view_red_hint_gift);
        loadingView = root.findViewById(R.id.loading_view);
        viewStubRoomEnd = root.findViewById(R.id.view_stub_room_end);
    }

    /**
     * Returns the FrameLayout that inflate made, the view to pass to setContentView or to add to a
     * parent.
     */
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityVoiceRoomBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root FrameLayout's layout params are not applied until
        // the caller attaches it; a different root type in the layout fails here with
        // ClassCastException.
        return new ActivityVoiceRoomBinding((FrameLayout) inflater.inflate(R.layout.activity_voice_room, null, false));
    }
}
