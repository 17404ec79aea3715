// Small working replacement for Matisse's result reader (com.zhihu.matisse, not served).
package com.zhihu.matisse;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** Reads the file paths a picker put in its result Intent. */
public final class Matisse {
    /** Result extra: the picked files' paths (ArrayList of String). */
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private Matisse() {
    }

    /**
     * The picked paths, or null when the Intent carries none. Without Matisse's picker the app
     * opens the system one: its file Uris (single or several) count as the picked paths.
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        if (paths != null) {
            return paths;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            if ("file".equals(uri.getScheme())) {
                if (paths == null) {
                    paths = new ArrayList<>();
                }
                paths.add(uri.getPath());
            }
        }
        return paths;
    }
}
