package cn.lannenia.maybe.widget;

import android.content.Context;

import cn.lannenia.rose.view.EmptyView;

/** Makes the empty-state views of the lists. */
public final class EmptyErrorView {
    private EmptyErrorView() {
    }

    /** An empty view showing {@code text}. */
    public static EmptyView createEmptyView(Context context, String text) {
        EmptyView view = new EmptyView(context);
        view.setEmptyText(text);
        view.showEmpty();
        return view;
    }

    /** The empty view of a list with nothing in it yet. */
    public static EmptyView createEmptyAboutMessage(Context context) {
        return createEmptyView(context, "暂无数据");
    }
}
