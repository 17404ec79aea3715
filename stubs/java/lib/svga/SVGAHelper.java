/*
 * Stand-in for the SVGA animation player (a renderer that is not rebuilt here): it queues the
 * animations it is asked to show and plays none; each one counts as played at once.
 */
package lib.svga;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import cn.lannenia.common.bean.SVGADialogBean;

public class SVGAHelper {
    private final List<SVGADialogBean> shown = new ArrayList<>();

    public SVGAHelper(Activity activity) {
    }

    public void show(SVGADialogBean bean) {
        if (bean != null) {
            shown.add(bean);
        }
    }

    /** The animations shown so far. */
    public List<SVGADialogBean> getShown() {
        return shown;
    }
}
