package app.core.common;

import app.deeplink.Navigator;

/**
 * Actions that message cells hand back to the screen showing the list. A host that does not
 * override openScheme opens the link through the app's router.
 */
public interface MessageActionListener {

    /** Opens the scheme link carried by a message card. */
    default void openScheme(String scheme) {
        onLinkClick(scheme);
    }

    /** Same as openScheme. */
    default void onLinkClick(String url) {
        Navigator.open(url);
    }

    /** The gift action of the chat's action panel. */
    default void onGiftSelected() {
    }

    /** The chat's action panel opened. */
    default void onPanelShown() {
    }
}
