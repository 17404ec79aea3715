package app.core.common.util;

import java.util.Random;

/**
 * Random picks, e.g. one of an emoticon's variant icons.
 */
public class RandomUtils {
    private static final Random RANDOM = new Random();

    /** A random int from 0 (inclusive) to bound (exclusive); bound must be positive. */
    public static int nextInt(int bound) {
        return RANDOM.nextInt(bound);
    }
}
