package app.core.main.event;

/** EventBus event: open (true) the check-in prompt of the chat environment (link "alert/checkin"). */
public class ChatEnvEvent {
    public boolean show;

    public ChatEnvEvent(boolean show) {
        this.show = show;
    }
}
