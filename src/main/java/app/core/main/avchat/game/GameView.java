package app.core.main.avchat.game;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import cn.lannenia.im.bean.keep.AvChatGameInfoBean;
import cn.lannenia.im.bean.keep.IMUserInfo;

/**
 * The game area of a call. Shown while a game runs; its listener tells the call screen when the
 * game starts and finishes, so the screen can swap its controls.
 */
public class GameView extends FrameLayout {

    /** Told when the game starts and when it finishes. */
    public interface GameEntryListener {
        void onStart();

        void onFinish();
    }

    public AvChatGameInfoBean gameInfo;
    public IMUserInfo targetUser;
    public GameEntryListener listener;

    public GameView(Context context) {
        super(context);
        setVisibility(View.GONE);
        // Tapping the game area ends the game.
        setOnClickListener(v -> finish());
    }

    /** The game offered in the call, played with targetUser. */
    public void setup(AvChatGameInfoBean gameInfo, IMUserInfo targetUser, GameEntryListener listener) {
        this.gameInfo = gameInfo;
        this.targetUser = targetUser;
        this.listener = listener;
    }

    public void start() {
        setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onStart();
        }
    }

    private void finish() {
        setVisibility(View.GONE);
        if (listener != null) {
            listener.onFinish();
        }
    }
}
