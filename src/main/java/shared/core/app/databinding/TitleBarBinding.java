package shared.core.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lannenia.rose.R;

/** Views of R.layout.title_bar (the title bar the group and voice-room pages include). */
public final class TitleBarBinding {
    @NonNull
    public final View root;
    @NonNull
    public final View viewStatusBar;
    @NonNull
    public final ImageView btnBack;
    /** The same back button, under the name some pages give it. */
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final TextView tvTitle;

    private TitleBarBinding(@NonNull View root) {
        this.root = root;
        viewStatusBar = root.findViewById(R.id.view_status_bar);
        btnBack = root.findViewById(R.id.btn_back);
        ivBack = btnBack;
        tvTitle = root.findViewById(R.id.tv_title);
    }

    @NonNull
    public static TitleBarBinding bind(@NonNull View root) {
        return new TitleBarBinding(root);
    }
}
