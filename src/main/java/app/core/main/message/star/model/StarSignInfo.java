package app.core.main.message.star.model;

/**
 * Whether the user starred (marked) a contact: mark 1 = starred.
 */
public class StarSignInfo {
    public int mark;

    public boolean isMark() {
        return mark == 1;
    }
}
