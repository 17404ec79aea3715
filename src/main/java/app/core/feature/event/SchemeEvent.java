package app.core.feature.event;

import android.content.Intent;

/**
 * EventBus event: a deep link to handle once the main screen is up: the intent that carried it, or
 * an explicit {@code scheme}.
 */
public class SchemeEvent {
    public final Intent intent;
    public final String scheme;

    public SchemeEvent(Intent intent) {
        this(intent, null);
    }

    public SchemeEvent(Intent intent, String scheme) {
        this.intent = intent;
        this.scheme = scheme;
    }
}
