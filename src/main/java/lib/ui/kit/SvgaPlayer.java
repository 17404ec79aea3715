package lib.ui.kit;

import android.content.Context;

import app.core.common.LogUtil;
import cn.lannenia.common.bean.SVGADialogBean;

/**
 * Plays SVGA effects (gifts, entrances). No SVGA renderer is available to this build (a
 * stand-in): an effect is logged and skipped.
 */
public class SvgaPlayer {
    public final Context context;

    public SvgaPlayer(Context context) {
        this.context = context;
    }

    public void play(SVGADialogBean bean) {
        LogUtil.d("SvgaPlayer", "no renderer, skipped " + bean.url);
    }

    public void release() {
    }
}
