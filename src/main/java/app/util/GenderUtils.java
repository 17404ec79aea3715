package app.util;

import cn.lannenia.rose.R;

/** The sex icon of a user: sex 0 female, otherwise male. */
public final class GenderUtils {
    /** The one instance, under the names callers use (INSTANCE, Companion). */
    public static final GenderUtils INSTANCE = new GenderUtils();
    public static final GenderUtils Companion = INSTANCE;

    private GenderUtils() {
    }

    public int getSexIcon(int sex) {
        return sex == 0 ? R.drawable.ic_sex_female : R.drawable.ic_sex_male;
    }

    /** Same as {@link #getSexIcon(int)}. */
    public int getSexIconRes(int sex) {
        return getSexIcon(sex);
    }
}
