/*
 * Binds the group member picker's views by hand: inflate builds the layout detached, and the
 * constructor looks up the title bar, tab indicator, pager and confirm button once for callers to
 * use through the public fields.
 */
package shared.core.app.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

import cn.lannenia.rose.R;

/** Views of R.layout.activity_group_select_member: title bar, tabs, pager and the confirm button. */
public final class ActivityGroupSelectMemberBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final TitleBarBinding includeTitleBar;
    @NonNull
    public final MagicIndicator magicIndicator;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final TextView btnConfirm;

    private ActivityGroupSelectMemberBinding(@NonNull LinearLayout root) {
        this.root = root;
        includeTitleBar = TitleBarBinding.bind(root.findViewById(R.id.include_title_bar));
        // The indicator and the pager are only found here, not linked to each other; joining them
        // is left to the caller.
        magicIndicator = root.findViewById(R.id.magic_indicator);
        viewPager = root.findViewById(R.id.view_pager);
        btnConfirm = root.findViewById(R.id.btn_confirm);
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityGroupSelectMemberBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent, so the caller attaches getRoot() itself, for example with
        // setContentView.
        return new ActivityGroupSelectMemberBinding(
                (LinearLayout) inflater.inflate(R.layout.activity_group_select_member, null, false));
    }
}
