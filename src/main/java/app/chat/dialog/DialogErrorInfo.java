package app.chat.dialog;

/** What went wrong while a dialog was shown; handed to {@link ConfirmCallback}. */
public class DialogErrorInfo {
}
