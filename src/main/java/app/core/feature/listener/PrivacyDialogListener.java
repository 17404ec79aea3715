package app.core.feature.listener;

/**
 * The user's answer in the first-start privacy dialog.
 */
public interface PrivacyDialogListener {
    /** suspendedAgreement: true when the user put the agreement off ("not now"). */
    void onDisagree(boolean suspendedAgreement);

    void onAgree();
}
