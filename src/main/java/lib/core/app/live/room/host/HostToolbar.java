package lib.core.app.live.room.host;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The host's tool row: shows the room number the host is live in. */
public class HostToolbar {
    public final Activity activity;
    public final LinearLayout container;
    public TextView roomText;

    public HostToolbar(Activity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
    }

    public void bind(String roomId) {
        if (roomText == null) {
            roomText = new TextView(activity);
            container.addView(roomText);
        }
        roomText.setText("房间 " + roomId);
    }
}
