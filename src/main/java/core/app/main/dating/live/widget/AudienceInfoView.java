package core.app.main.dating.live.widget;

import android.view.View;

import core.app.main.dating.live.LiveUserInfo;

/** A guest seat's info row: name, then age, height and province; a tap on the row sends a gift. */
public class AudienceInfoView extends BaseLiveInfoView {
    public AudienceInfoView(View container) {
        super(container);
        info.setOnClickListener(v -> {
            if (listener != null && user != null) {
                listener.onGiftClick(user);
            }
        });
    }

    @Override
    public CharSequence describe(LiveUserInfo user) {
        StringBuilder text = new StringBuilder(super.describe(user));
        if (user.getHeight() > 0) {
            text.append(text.length() > 0 ? " | " : "").append(user.getHeight()).append("cm");
        }
        if (user.getProvince() != null && !user.getProvince().isEmpty()) {
            text.append(text.length() > 0 ? " | " : "").append(user.getProvince());
        }
        return text;
    }
}
