package app.chat.list;

/**
 * Resume and pause callbacks that a panel receives from its host.
 */
public interface PanelLifecycle {

    void onResume();

    void onPause();
}
