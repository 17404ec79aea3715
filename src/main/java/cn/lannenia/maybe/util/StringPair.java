package cn.lannenia.maybe.util;

/** One option of a select dialog: the shown text ({@code first}) and its value ({@code second}). */
public class StringPair {
    public final Object first;
    public final Object second;

    public StringPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
