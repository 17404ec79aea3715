/*
 * Shows a text line describing a gift given in the room, centred, for 3000 ms, then hides it. Each
 * new gift replaces the text and cancels the earlier hide, so the timer restarts. Destroying the
 * view cancels a pending hide.
 */
package lib.core.app.live.room.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.lannenia.im.custom.command.MsgGiftAttachment;

/** Shows a gift given in the room for a few seconds: who gave what. */
public class GiftEffectFragment extends Fragment {
    private TextView text;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setVisibility(View.GONE);
        return text;
    }

    public void playGift(MsgGiftAttachment attachment) {
        // Before the view exists, or with no gift, nothing is shown.
        if (text == null || attachment == null) {
            return;
        }
        text.setText(attachment.getDesc(false));
        text.setVisibility(View.VISIBLE);
        handler.removeCallbacksAndMessages(null);
        // The delay restarts from each call, so back-to-back gifts keep the line visible until
        // 3000 ms after the last one.
        handler.postDelayed(() -> text.setVisibility(View.GONE), 3000);
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
