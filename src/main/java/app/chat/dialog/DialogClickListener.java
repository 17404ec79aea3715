package app.chat.dialog;

/**
 * Button clicks of a {@link ConfirmDialog}. Screens override the form they name:
 * {@code onConfirm(Object)} hands on to {@code onConfirm()}.
 */
public interface DialogClickListener {
    default void onConfirm(Object data) {
        onConfirm();
    }

    /** Hands on to {@code onClick()} (the form some screens override for the confirm button). */
    default void onConfirm() {
        onClick();
    }

    /** The cancel button; {@code checked} is false for a plain cancel. */
    default void onCancel(boolean checked) {
    }

    default void onClick() {
    }
}
