package core.kit.app.home;

/**
 * A tab page that reloads its content when its tab is selected again. Implementers override one
 * of the two names (the rose home page says refreshHome); each passes to the other.
 */
public interface Refreshable {
    default void refresh() {
        refreshHome();
    }

    default void refreshHome() {
        refresh();
    }
}
