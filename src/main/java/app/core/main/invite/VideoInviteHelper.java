package app.core.main.invite;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.lannenia.maybe.bean.VideoInviteEntranceBean;
import cn.lannenia.maybe.bean.VideoInviteUserBean;
import cn.lannenia.rose.R;

/**
 * The video invite entrance of the message tab (the inflated vs_video_invite): shows the entrance
 * text, and on a tap lists the users who sent meeting invites; picking one opens that meeting.
 * The listener loads the data; the helper shows it.
 */
public class VideoInviteHelper {

    /** What the entrance asks its host for. */
    public interface Listener {
        /** The entrance was tapped: load the invite users (then setInviteUsers). */
        void onInviteClick();

        /** Load the entrance state (then setEntrance). */
        void onEntranceLoad();

        /** An invite was picked: its meeting id and "VIDEO" or "VOICE". */
        void onMeetingSelected(long meetingId, String type);

        /** The invite list was closed. */
        void onDismiss();
    }

    private final View view;
    private final Listener listener;
    private final TextView titleView;
    private AlertDialog dialog;
    private boolean loading;

    public VideoInviteHelper(View view, Listener listener) {
        this.view = view;
        this.listener = listener;
        this.titleView = view.findViewById(R.id.tv_video_invite_title);
    }

    /** Wires the tap and loads the entrance. */
    public void bind() {
        view.setOnClickListener(v -> {
            setLoading(true);
            listener.onInviteClick();
        });
        listener.onEntranceLoad();
    }

    /** The entrance shows while someone invited; its title carries the count. */
    public void setEntrance(VideoInviteEntranceBean entrance) {
        if (entrance == null || entrance.count <= 0) {
            view.setVisibility(View.GONE);
            return;
        }
        titleView.setText(entrance.title != null ? entrance.title : String.valueOf(entrance.count));
        view.setVisibility(View.VISIBLE);
    }

    public boolean isLoading() {
        return loading;
    }

    /** While loading, the list dialog shows only its title. */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (loading) {
            showList(new ArrayList<>());
        }
    }

    public void setInviteUsers(List<VideoInviteUserBean> users) {
        showList(users == null ? new ArrayList<>() : users);
    }

    private void showList(List<VideoInviteUserBean> users) {
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        String[] names = new String[users.size()];
        for (int i = 0; i < users.size(); i++) {
            names[i] = users.get(i).nick_name;
        }
        dialog = new AlertDialog.Builder(view.getContext())
                .setTitle(loading ? "加载中…" : "邀请你连线的人")
                .setItems(names, (d, which) -> listener.onMeetingSelected(users.get(which).meeting_id, users.get(which).type))
                .create();
        dialog.setOnDismissListener(d -> listener.onDismiss());
        dialog.show();
    }
}
