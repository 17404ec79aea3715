package core.app.feature.event;

import android.content.Intent;

/**
 * Sticky EventBus event: the result of the tag editor; {@code intent} holds the extras "type" and
 * "tag_list".
 */
public class TagEditEvent {
    public Intent intent;
}
