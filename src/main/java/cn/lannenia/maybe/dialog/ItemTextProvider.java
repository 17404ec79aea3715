package cn.lannenia.maybe.dialog;

/** The text a select dialog shows for an item. */
public interface ItemTextProvider {
    String getText(Object obj);
}
