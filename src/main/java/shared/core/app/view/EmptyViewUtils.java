package shared.core.app.view;

import android.content.Context;

import cn.lannenia.rose.view.EmptyView;

/** Makes the empty views of the lists. */
public final class EmptyViewUtils {

    private EmptyViewUtils() {
    }

    /** An empty view showing text. */
    public static EmptyView create(Context context, String text) {
        EmptyView view = new EmptyView(context);
        view.setEmptyText(text);
        return view;
    }

    public static EmptyView createWithText(Context context, String text) {
        return create(context, text);
    }

    /** An empty view with the common "no data" text. */
    public static EmptyView createDefault(Context context) {
        return create(context, "暂无数据");
    }
}
