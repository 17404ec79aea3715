/*
 * Holds the auto-join settings screen's views, found by id once in the private constructor;
 * inflate is the only way to build it and returns an unattached tree whose root is getRoot().
 */
package cn.lannenia.maybe.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.rose.R;
import shared.core.app.databinding.TitleBarBinding;

/** Views of R.layout.activity_group_auto_join_setting: title bar, on/off switch, condition list. */
public final class ActivityGroupAutoJoinSettingBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final TitleBarBinding includeTitleBar;
    @NonNull
    public final SwitchCompat autoJoinSwitch;
    @NonNull
    public final TextView conditionsTitle;
    @NonNull
    public final RecyclerView conditionsRecycleView;

    private ActivityGroupAutoJoinSettingBinding(@NonNull LinearLayout root) {
        this.root = root;
        // The title bar include goes through TitleBarBinding.bind, which takes the include's root,
        // so its child views are looked up inside that subtree.
        includeTitleBar = TitleBarBinding.bind(root.findViewById(R.id.include_title_bar));
        autoJoinSwitch = root.findViewById(R.id.auto_join_switch);
        conditionsTitle = root.findViewById(R.id.conditions_title);
        conditionsRecycleView = root.findViewById(R.id.conditions_recycle_view);
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityGroupAutoJoinSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the caller must attach getRoot() itself; the cast throws
        // ClassCastException if the layout's root is not a LinearLayout.
        return new ActivityGroupAutoJoinSettingBinding(
                (LinearLayout) inflater.inflate(R.layout.activity_group_auto_join_setting, null, false));
    }
}
