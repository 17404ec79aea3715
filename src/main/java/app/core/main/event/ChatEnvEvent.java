package app.core.main.event;

/** EventBus event: the check-in prompt asked for by the link "alert/checkin" (true: even when shown today). */
public class ChatEnvEvent extends ShowSignDialogEvent {
    public ChatEnvEvent(boolean show) {
        super(show);
    }
}
