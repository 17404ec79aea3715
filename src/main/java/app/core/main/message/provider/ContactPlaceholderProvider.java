package app.core.main.message.provider;

import lib.core.app.message.provider.RecentContactProvider;

/** A row that is not a contact yet (type 0): drawn like a contact, without an avatar. */
public class ContactPlaceholderProvider extends RecentContactProvider {
    public ContactPlaceholderProvider() {
        super(true);
    }

    @Override
    public int viewType() {
        return 0;
    }
}
