package lib.app.im.helper.text;

import android.content.Context;
import android.text.Editable;

/**
 * Works on text as it is typed into a chat input: emoticon tags ("[name]") in the changed range
 * would be drawn as their pictures. The build holds no emoticon pictures, so the tags stay text.
 */
public class TextChangeHelper {
    public static void processInput(Context context, Editable text, int start, int count) {
    }
}
