package app.core.main.event;

import cn.lannenia.maybe.bean.NewbieRewardsTaskGuide;

/**
 * Sticky EventBus event: the newbie reward guide of the main screen and the message tab; a null
 * guide hides the entry.
 */
public class RedPackStateEvent {
    public final NewbieRewardsTaskGuide guide;

    public RedPackStateEvent(NewbieRewardsTaskGuide guide) {
        this.guide = guide;
    }
}
