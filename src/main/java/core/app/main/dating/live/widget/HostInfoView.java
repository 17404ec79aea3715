package core.app.main.dating.live.widget;

import android.view.View;

import core.app.main.dating.live.LiveUserInfo;

/** The host seat's info row: the matchmaker's name and province. */
public class HostInfoView extends BaseLiveInfoView {
    public HostInfoView(View container) {
        super(container);
    }

    @Override
    public CharSequence describe(LiveUserInfo user) {
        return user.getProvince() == null ? "" : user.getProvince();
    }
}
