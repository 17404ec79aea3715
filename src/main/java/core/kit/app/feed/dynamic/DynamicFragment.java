package core.kit.app.feed.dynamic;

import core.kit.app.event.RefreshCompleteEvent;
import core.kit.app.feed.RefreshableFragment;

import org.greenrobot.eventbus.EventBus;

/** The home page's "dynamic" feed tab; reports each reload as done. */
public class DynamicFragment extends RefreshableFragment {
    @Override
    public void reload() {
        EventBus.getDefault().post(new RefreshCompleteEvent(false, null));
    }
}
