/*
 * Binds the group profile screen's views by hand: inflate builds the layout detached from any
 * parent, and the private constructor looks each child up once, giving the nested title bar its
 * own TitleBarBinding.
 */
package shared.core.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import cn.lannenia.rose.R;

/** Views of R.layout.activity_group_profile: the title bar and the container of the profile fragment. */
public final class ActivityGroupProfileBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final TitleBarBinding includeTitleBar;
    @NonNull
    public final FrameLayout flContainer;

    private ActivityGroupProfileBinding(@NonNull LinearLayout root) {
        this.root = root;
        // The title bar is bound from its include id, so its children are searched only inside
        // that subtree.
        includeTitleBar = TitleBarBinding.bind(root.findViewById(R.id.include_title_bar));
        flContainer = root.findViewById(R.id.fl_container);
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityGroupProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false the root stays detached, so the caller
        // attaches getRoot() itself; the cast needs the layout's root to be a LinearLayout.
        return new ActivityGroupProfileBinding(
                (LinearLayout) inflater.inflate(R.layout.activity_group_profile, null, false));
    }
}
