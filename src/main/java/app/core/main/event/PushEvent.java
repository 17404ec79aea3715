package app.core.main.event;

import android.content.Intent;

/**
 * Sticky EventBus event: a tapped push; {@code intent} is the push intent, {@code scheme} a link
 * used when the intent has no data.
 */
public class PushEvent {
    public Intent intent;
    public String scheme;
}
