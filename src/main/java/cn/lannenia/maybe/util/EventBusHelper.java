package cn.lannenia.maybe.util;

import org.greenrobot.eventbus.EventBus;

/** Posts app events on the default EventBus. */
public class EventBusHelper {
    public static final EventBusHelper instance = new EventBusHelper();

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
