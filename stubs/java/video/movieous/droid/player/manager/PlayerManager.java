// Stand-in replacing the Movieous player's global player manager (no decoding here): it keeps
// whether the app's players are paused for a foreground video; no media is played.
package video.movieous.droid.player.manager;

/** The app-wide player manager: pauses other players while one video plays, resumes them after. */
public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();
    private volatile boolean othersPaused;

    /** The manager of the running player environment. */
    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public void pauseOthers() {
        othersPaused = true;
    }

    public void resumeOthers() {
        othersPaused = false;
    }

    public boolean isOthersPaused() {
        return othersPaused;
    }
}
