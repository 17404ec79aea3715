package app.common.util;

import android.app.Activity;

import java.util.LinkedList;

import cn.lannenia.common.bean.SVGADialogBean;
import lib.svga.SVGAHelper;

/**
 * Plays a room's SVGA effects (gifts, entrances) one after the other: an effect added while one
 * plays waits its turn.
 */
public class SvgaQueue {
    private final LinkedList<SVGADialogBean> queue = new LinkedList<>();
    private final SVGAHelper helper;
    private boolean playing;

    public SvgaQueue(Activity activity) {
        helper = new SVGAHelper(activity);
    }

    public void add(SVGADialogBean bean) {
        if (bean == null) {
            return;
        }
        queue.offer(bean);
        playNext();
    }

    /** The player counts an effect as done once shown, so the queue moves straight on. */
    private void playNext() {
        if (playing) {
            return;
        }
        playing = true;
        SVGADialogBean next;
        while ((next = queue.poll()) != null) {
            helper.show(next);
        }
        playing = false;
    }

    /** Drops the effects still waiting (the room is closing). */
    public void clear() {
        queue.clear();
    }
}
