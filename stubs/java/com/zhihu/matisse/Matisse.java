// Small working replacement for Matisse's result reader (com.zhihu.matisse, not served).
package com.zhihu.matisse;

import android.content.Intent;

import java.util.List;

/** Reads the file paths a picker put in its result Intent. */
public final class Matisse {
    /** Result extra: the picked files' paths (ArrayList of String). */
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private Matisse() {
    }

    /** The picked paths, or null when the Intent carries none. */
    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
    }
}
