/*
 * Plays an emoji in a small square popup placed over a seat view. show() builds the ordered list
 * of image URLs, places the popup, starts a scale-in and hands off to showStep(). showStep() loads
 * one URL at a time and reschedules itself on the image view every STEP_MILLIS. When the list runs
 * out or the activity is finishing, it dismisses the popup.
 */
package cn.lannenia.maybe.dialog.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.im.custom.command.ChatRoomEmojiAttachment;

/**
 * Plays an emoji sent in a voice room over the sender's seat: the emoji pops up, then its result
 * images (spec_icon_urls, e.g. a dice's face) follow one after the other, then it goes away.
 */
public class EmojiAnimator {
    private static final long STEP_MILLIS = 1500L;

    private final Activity activity;

    public EmojiAnimator(Activity activity) {
        this.activity = activity;
    }

    public void show(View seatView, ChatRoomEmojiAttachment.EmojiBean emoji) {
        if (seatView == null || emoji == null || activity.isFinishing()) {
            return;
        }
        // The list always starts with icon_url, so an emoji with three result images plays four
        // steps.
        List<String> images = new ArrayList<>();
        images.add(emoji.icon_url);
        if (emoji.spec_icon_urls != null) {
            images.addAll(emoji.spec_icon_urls);
        }
        // Before the seat is laid out its width is 0, so the popup falls back to 48dp.
        int size = seatView.getWidth() > 0 ? seatView.getWidth() : (int) (48 * activity.getResources().getDisplayMetrics().density);
        NetImageView image = new NetImageView(activity);
        PopupWindow popup = new PopupWindow(image, size, size);
        int[] location = new int[2];
        seatView.getLocationInWindow(location);
        popup.showAtLocation(seatView, Gravity.TOP | Gravity.START, location[0], location[1]);
        // Grows from 30% to full size around the popup's center, e.g. pivot 72 px for a 144 px
        // seat.
        ScaleAnimation pop = new ScaleAnimation(0.3f, 1f, 0.3f, 1f, size / 2f, size / 2f);
        pop.setDuration(300);
        image.startAnimation(pop);
        showStep(popup, image, images, 0);
    }

    private void showStep(PopupWindow popup, NetImageView image, List<String> images, int index) {
        // The last image also stays for a full step: with 3 URLs the loads happen at 0, 1.5 and 3
        // s, and the dismiss at 4.5 s.
        if (index >= images.size() || activity.isFinishing()) {
            if (popup.isShowing()) {
                popup.dismiss();
            }
            return;
        }
        image.loadImage(images.get(index));
        image.postDelayed(() -> showStep(popup, image, images, index + 1), STEP_MILLIS);
    }
}
