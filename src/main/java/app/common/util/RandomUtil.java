package app.common.util;

import java.util.Random;

/** Random picks, e.g. one of an emoticon's several images. */
public final class RandomUtil {
    private static final Random RANDOM = new Random();

    private RandomUtil() {
    }

    /** An index in [0, size). */
    public static int randomIndex(int size) {
        return RANDOM.nextInt(size);
    }

    public static int nextInt(int bound) {
        return RANDOM.nextInt(bound);
    }
}
