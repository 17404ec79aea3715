package cn.lannenia.maybe.message.group.view;

/** The auto-join setting screen: the result of a save (true = auto-join on), or a failed request. */
public interface GroupAutoJoinView {
    void onSetAutoJoinResult(boolean success);

    void onRequestFailed(String msg);
}
