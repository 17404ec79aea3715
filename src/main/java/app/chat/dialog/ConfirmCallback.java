package app.chat.dialog;

/**
 * Result of a confirm dialog. Screens override the forms they use: the confirm button
 * ({@code onConfirm}), a result ({@code onResult}, {@code onData}), an error while showing
 * ({@code onError} / {@code onDialogError}) and the dismissal ({@code onDismiss}).
 */
public interface ConfirmCallback {
    default void onConfirm(Object data) {
    }

    default void onConfirm(boolean confirmed) {
    }

    default void onResult(Object result) {
    }

    default void onResult(boolean result) {
    }

    default void onData(Object data) {
    }

    default void onError(DialogErrorInfo info) {
    }

    default void onDialogError(DialogErrorInfo info) {
    }

    default void onDismiss(boolean confirmed) {
    }
}
