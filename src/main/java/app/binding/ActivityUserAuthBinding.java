/*
 * Inflates the real-name verification layout and resolves its views once in the private
 * constructor. The title bar is handed to TitleBarBinding, the verified panel is wrapped in
 * Included, and the remaining ten views are looked up by id. Callers get an instance only through
 * inflate and reach the root through getRoot, since the root field is private.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.common.view.LoadingView;
import cn.lannenia.rose.R;
import shared.core.app.databinding.TitleBarBinding;

/** Views of R.layout.activity_user_auth (real-name verification: ID card photos, name, number). */
public final class ActivityUserAuthBinding {
    @NonNull
    private final FrameLayout root;
    @NonNull
    public final TitleBarBinding includeTitleBar;
    /** The panel shown once the user is verified. */
    @NonNull
    public final Included includeUserAuth;
    @NonNull
    public final EditText etNickName;
    @NonNull
    public final EditText etCardId;
    @NonNull
    public final NetImageView ivFrontCard;
    @NonNull
    public final NetImageView ivBackCard;
    @NonNull
    public final NetImageView ivHoldCard;
    @NonNull
    public final ImageView ivCloseFront;
    @NonNull
    public final ImageView ivCloseBack;
    @NonNull
    public final ImageView ivCloseHold;
    @NonNull
    public final TextView tvCommit;
    @NonNull
    public final LoadingView loadingView;

    private ActivityUserAuthBinding(@NonNull FrameLayout root) {
        this.root = root;
        // TitleBarBinding.bind resolves that nested layout's own children, so this class holds
        // just the resulting binding and not the title bar's views.
        includeTitleBar = TitleBarBinding.bind(root.findViewById(R.id.include_title_bar));
        // Included keeps only the panel's root view, so callers can show or hide the verified
        // panel as a whole; its inner views are not exposed here.
        includeUserAuth = new Included(root.findViewById(R.id.include_user_auth));
        etNickName = root.findViewById(R.id.et_nick_name);
        etCardId = root.findViewById(R.id.et_card_id);
        ivFrontCard = root.findViewById(R.id.iv_front_card);
        ivBackCard = root.findViewById(R.id.iv_back_card);
        ivHoldCard = root.findViewById(R.id.iv_hold_card);
        ivCloseFront = root.findViewById(R.id.iv_close_front);
        ivCloseBack = root.findViewById(R.id.iv_close_back);
        ivCloseHold = root.findViewById(R.id.iv_close_hold);
        tvCommit = root.findViewById(R.id.tv_commit);
        loadingView = root.findViewById(R.id.loading_view);
    }

    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityUserAuthBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach: the caller attaches the root. The layout's root element must be
        // a FrameLayout, or the cast throws ClassCastException.
        return new ActivityUserAuthBinding((FrameLayout) inflater.inflate(R.layout.activity_user_auth, null, false));
    }

    /** An included layout: its root. */
    public static final class Included {
        @NonNull
        public final View root;

        /**
         * Package-private, so only code in this package can wrap an included layout's root.
         */
        Included(@NonNull View root) {
            this.root = root;
        }

        @NonNull
        public View getRoot() {
            return root;
        }
    }
}
