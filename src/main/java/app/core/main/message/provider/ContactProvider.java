package app.core.main.message.provider;

import lib.core.app.message.provider.RecentContactProvider;

/** A contact row (type 1) with its avatar. */
public class ContactProvider extends RecentContactProvider {
    public ContactProvider() {
        super(false);
    }
}
