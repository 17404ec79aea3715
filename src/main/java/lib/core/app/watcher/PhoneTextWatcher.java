/*
 * Rebuilds the field's whole text after each edit. It removes every dash and puts one back before
 * the fourth and eighth character. It writes the text back only when it changed, and a flag stops
 * its own write from starting another pass.
 */
package lib.core.app.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Shows a phone number in the field as 3-4-4 groups joined by '-' (e.g. "138-0013-8000") while it
 * is typed; readers strip the dashes.
 */
public class PhoneTextWatcher implements TextWatcher {
    private final EditText editText;
    /**
     * Set while this watcher replaces the text itself. The afterTextChanged call that the replace
     * triggers then returns at once instead of formatting again.
     */
    private boolean formatting;

    public PhoneTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String digits = s.toString().replace("-", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // Dashes go before index 3 and 7 of the dash-free string, so "13800138000" becomes
            // "138-0013-8000". Nothing limits the length: a 12th character just follows the last
            // group.
            if (i == 3 || i == 7) {
                sb.append('-');
            }
            sb.append(digits.charAt(i));
        }
        String formatted = sb.toString();
        if (!formatted.equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            // The cursor moves to the end after each rewrite, even when the edit was in the
            // middle.
            editText.setSelection(s.length());
            formatting = false;
        }
    }
}
