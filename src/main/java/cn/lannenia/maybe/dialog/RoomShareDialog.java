/*
 * Offers two share targets for a voice room, a chat and Moments, and shares the same invitation
 * text with the room's link to whichever one is tapped. show keeps the activity and the room id in
 * fields and also puts the room id in the arguments, which onCreateView reads back. Each row
 * dismisses the dialog and then hands the text to ShareManager with its type, "session" or
 * "timeline".
 */
package cn.lannenia.maybe.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.core.main.share.ShareManager;

/**
 * Shares a voice room: its link (the in-app link that enters the room) goes to a WeChat chat or
 * to Moments.
 */
public class RoomShareDialog extends BaseDialogFragment {
    private Activity activity;
    private long roomId;

    public static RoomShareDialog show(Activity activity, FragmentManager fm, long roomId) {
        RoomShareDialog dialog = new RoomShareDialog();
        dialog.activity = activity;
        dialog.roomId = roomId;
        Bundle args = new Bundle();
        args.putLong("room_id", roomId);
        dialog.setArguments(args);
        dialog.show(fm, "RoomShareDialog");
        return dialog;
    }

    /** The text shared: an invitation with the room's link. */
    public static String shareText(long roomId) {
        // For room 42 the text ends in "room_id=42&jump_from=share".
        return "来语音房一起聊天吧 wlmaybe://voice/room/live?room_id=" + roomId + "&jump_from=share";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The field is the fallback when the arguments lack the key.
            roomId = getArguments().getLong("room_id", roomId);
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        // Width 0 with weight 1, and height -2 (wrap content), make the two targets split the row
        // equally.
        root.addView(item(inflater, "微信好友", "session"), new LinearLayout.LayoutParams(0, -2, 1f));
        root.addView(item(inflater, "朋友圈", "timeline"), new LinearLayout.LayoutParams(0, -2, 1f));
        return root;
    }

    private TextView item(LayoutInflater inflater, String title, String type) {
        TextView view = new TextView(inflater.getContext());
        view.setText(title);
        view.setTextColor(Color.parseColor("#333333"));
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 48, 0, 48);
        view.setOnClickListener(v -> {
            dismiss();
            // Uses the activity given to show, or the hosting activity when that field is null.
            ShareManager.getInstance().shareText(activity != null ? activity : requireActivity(), type,
                    shareText(roomId), null);
        });
        return view;
    }
}
