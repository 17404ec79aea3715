package lib.core.app.mine.wallet;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

/** Text with links on the withdraw screens: HTML links in a tip, and a clickable 《…》 title. */
public final class LinkTextUtils {
    private LinkTextUtils() {
    }

    /** Shows text (HTML) with its links clickable. */
    public static void setLinkText(TextView textView, String text) {
        textView.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** The 《…》 part of the view's text (all of it when there is none) runs listener. */
    public static void bindClick(TextView textView, final View.OnClickListener listener) {
        CharSequence text = textView.getText();
        int start = text.toString().indexOf('《');
        int end = text.toString().indexOf('》', start + 1);
        if (start < 0 || end < 0) {
            textView.setOnClickListener(listener);
            return;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }
        }, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
