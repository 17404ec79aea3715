package app.core.main.event;

import cn.lannenia.rose.bean.CommentResult;

/**
 * EventBus event: a comment on content {@code contentId} was published or deleted; {@code result}
 * holds the new count.
 */
public class CommentEvent {
    public final long contentId;
    public final CommentResult result;

    public CommentEvent(long contentId, CommentResult result) {
        this.contentId = contentId;
        this.result = result;
    }
}
