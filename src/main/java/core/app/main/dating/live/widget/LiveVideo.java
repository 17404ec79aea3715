package core.app.main.dating.live.widget;

import android.view.View;

/** The video view of one user of the live channel and that user's channel id. */
public class LiveVideo {
    public final int agoraUid;
    public final View view;

    public LiveVideo(int agoraUid, View view) {
        this.agoraUid = agoraUid;
        this.view = view;
    }
}
