package cn.lannenia.base.mvp.view;

/** The view side of a chat page's presenter/view pair (the group chat page names it). */
public interface ChatView {
}
