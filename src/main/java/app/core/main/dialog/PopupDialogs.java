/*
 * Holds a shared WebPopup whose show puts the url into a new fragment's arguments and shows it
 * under the tag web_popup. The fragment reads the url back from those arguments when it builds its
 * view, so the url reaches the page only through the arguments bundle.
 */
package app.core.main.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/** Pop-up dialogs: {@link #webPopup} shows a web page (a link with popup=1) over the screen. */
public class PopupDialogs {
    public static final WebPopup webPopup = new WebPopup();

    public static class WebPopup {
        public void show(String url, FragmentManager fm) {
            WebPopupFragment fragment = new WebPopupFragment();
            Bundle args = new Bundle();
            args.putString(WebPopupFragment.KEY_URL, url);
            fragment.setArguments(args);
            fragment.show(fm, "web_popup");
        }
    }

    /** A WebView loading the page given as "url"; its links stay inside. */
    public static class WebPopupFragment extends DialogFragment {
        /**
         * Key shared by show, which writes the argument bundle, and the fragment, which reads it.
         */
        static final String KEY_URL = "url";

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            WebView webView = new WebView(requireContext());
            // A plain WebViewClient makes links load inside this WebView instead of being handed
            // to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            // Missing arguments or a missing url leave the WebView blank.
            String url = getArguments() == null ? null : getArguments().getString(KEY_URL);
            if (url != null) {
                webView.loadUrl(url);
            }
            return webView;
        }
    }
}
