package app.message.list;

/**
 * One entry of a long-press menu: its title and what it runs. Implementations give the action
 * under one of its two names.
 */
public interface ContextMenuItem {
    String getTitle();

    default Runnable getAction() {
        return asRunnable();
    }

    default Runnable asRunnable() {
        return getAction();
    }
}
