package shared.core.app.message.group.view;

/** The list of users to invite into a group (a list screen that pages GroupInviteMemberBean rows). */
public interface GroupInviteMemberView {
    /** An invite was answered: on success the row of memberId at position shows it. */
    void onInviteUpdated(boolean isSuccess, long memberId, int position);
}
