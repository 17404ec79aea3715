package module.app.main.blind.live.tip;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.lannenia.common.image.NetImageView;

/**
 * The host's "someone applied" tips over the man's and the woman's seats: a tip shows the
 * applicant's avatar for a few seconds; a tap on it opens the apply list of that seat.
 */
public class ApplyTipHelper {
    /** A tap on a tip: true for the man's seat. */
    public interface OnClickTipListener {
        void onClickTip(boolean isManTip);
    }

    private static final long SHOW_MILLIS = 5000;

    public final View manTip;
    public final View womanTip;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnClickTipListener listener;

    public ApplyTipHelper(View manTip, View womanTip) {
        this.manTip = manTip;
        this.womanTip = womanTip;
        manTip.setVisibility(View.GONE);
        womanTip.setVisibility(View.GONE);
        manTip.setOnClickListener(v -> click(true));
        womanTip.setOnClickListener(v -> click(false));
    }

    private void click(boolean man) {
        (man ? manTip : womanTip).setVisibility(View.GONE);
        if (listener != null) {
            listener.onClickTip(man);
        }
    }

    public void setOnClickTipListener(OnClickTipListener listener) {
        this.listener = listener;
    }

    public void showManTip(String avatar) {
        show(manTip, avatar);
    }

    public void showWomanTip(String avatar) {
        show(womanTip, avatar);
    }

    private void show(View tip, String avatar) {
        if (tip instanceof NetImageView) {
            ((NetImageView) tip).load(avatar);
        }
        tip.setVisibility(View.VISIBLE);
        handler.removeCallbacksAndMessages(tip);
        handler.postAtTime(() -> tip.setVisibility(View.GONE), tip, android.os.SystemClock.uptimeMillis() + SHOW_MILLIS);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
