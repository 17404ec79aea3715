package lib.app.business.util;

/** The positions picked on the two levels of a two-level picker. */
public class LinkedSelection {
    public final int firstIndex;
    public final int secondIndex;

    public LinkedSelection(int firstIndex, int secondIndex) {
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }
}
