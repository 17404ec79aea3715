package app.core.main.home.ugc;

import android.content.Context;

import app.core.common.stat.EventReporter;
import core.app.common.ParamsBuilder;

/** Reports an action (comment, like ...) on a post to the statistics. */
public final class CommentStatsUtils {
    private CommentStatsUtils() {
    }

    /** The action on post contentId, in page module model; contentModel: the kind of content. */
    public static void report(Context context, int model, String action, long contentId, String label, String extra,
                              String contentModel) {
        String args = ParamsBuilder.create().put("action", action).put("content_id", contentId)
                .put("content_model", contentModel).build().toString();
        EventReporter.report(context, contentId, model, action, args, extra);
    }
}
