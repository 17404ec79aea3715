package cn.lannenia.maybe.event;

/**
 * EventBus event: a saved action earned a red packet; {@code reward} is the server's reward
 * dialog info, {@code type} where it came from (TYPE_USER_INFO: the profile was filled in).
 */
public class RedPackageEvent {
    public final Object reward;
    public final String type;

    public RedPackageEvent(Object reward, String type) {
        this.reward = reward;
        this.type = type;
    }
}
