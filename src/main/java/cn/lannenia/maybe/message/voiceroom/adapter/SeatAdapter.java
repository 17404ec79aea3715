/*
 * Binds voice room seats to item_voice_room_seat cells. A full bind toggles the avatar, empty-seat
 * image and mic icon by whether the seat is taken, then fills the name and mic state or an
 * empty-seat label. A partial bind with the REFRESH_HEART_RATE payload redraws only the heart
 * rate.
 */
package cn.lannenia.maybe.message.voiceroom.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.im.voiceroom.model.VoiceRoomSeat;
import cn.lannenia.rose.R;

/**
 * A voice room's seats: the user's avatar and name on a taken seat (with its mic state and heart
 * rate), the empty seat otherwise. Taps on either go to the item-child listener.
 */
public class SeatAdapter extends BaseQuickAdapter<VoiceRoomSeat, BaseViewHolder> {
    /** The payload that redraws only a seat's heart rate. */
    public static final String REFRESH_HEART_RATE = "REFRESH_HEART_RATE";

    public SeatAdapter(List<VoiceRoomSeat> data) {
        super(R.layout.item_voice_room_seat, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VoiceRoomSeat seat) {
        boolean on = seat.isOn();
        // setGone shows a view when its flag is true. A taken seat shows the avatar and mic icon
        // and hides the empty image; a free seat does the reverse.
        helper.setGone(R.id.avatar_view, on);
        helper.setGone(R.id.iv_seat_empty, !on);
        helper.setGone(R.id.iv_seat_mic, on);
        // Both the avatar and the empty image are registered on every bind, since either can be
        // the visible one after a rebind.
        helper.addOnClickListener(R.id.avatar_view, R.id.iv_seat_empty);
        if (on) {
            ((NetImageView) helper.getView(R.id.avatar_view)).setImageUrl(seat.user.avatar, R.drawable.icon_avatar_default);
            helper.setText(R.id.tv_seat_name, seat.user.nick);
            // Status 5 picks the open-mic icon; any other status picks the closed one.
            helper.setImageResource(R.id.iv_seat_mic, seat.status == 5 ? R.drawable.icon_microphone
                    : R.drawable.icon_microphone_close);
        } else {
            // A free seat with status 3 shows the closed label. Otherwise it shows the 1-based
            // seat number, so index 0 reads as seat 1.
            helper.setText(R.id.tv_seat_name, seat.status == 3 ? "已关闭" : (seat.index + 1) + "号麦");
        }
        showHeartRate(helper, seat);
    }

    @Override
    protected void convertPayloads(BaseViewHolder helper, VoiceRoomSeat seat, List<Object> payloads) {
        // Any other payload, or a mix without this one, falls back to a full bind.
        if (payloads.contains(REFRESH_HEART_RATE)) {
            showHeartRate(helper, seat);
        } else {
            convert(helper, seat);
        }
    }

    private void showHeartRate(BaseViewHolder helper, VoiceRoomSeat seat) {
        // The heart rate shows only on a taken seat with a non-empty value, and its text is
        // cleared when hidden so a recycled cell shows no stale rate.
        boolean shown = seat.isOn() && !TextUtils.isEmpty(seat.heart_rate);
        helper.setGone(R.id.tv_heart_rate, shown);
        helper.setText(R.id.tv_heart_rate, shown ? seat.heart_rate : "");
    }
}
