/*
 * Inflates the open-room layout and looks up its views once, so callers reach them through typed
 * fields instead of repeated findViewById calls. The layout's root must be a LinearLayout. The
 * views of the included title bar are looked up under that include's own root by a nested holder.
 * Every field is set in the constructor and never reassigned.
 */
package core.base.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.base.view.IconButtonTextView;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.rose.R;
import core.base.app.widget.SecurityCodeView;

/** Views of R.layout.activity_voice_room_open (the open-room screen). */
public final class ActivityVoiceRoomOpenBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final TitleBar includeTitleBar;
    @NonNull
    public final NetImageView ivRoomPic;
    @NonNull
    public final EditText etRoomName;
    @NonNull
    public final RecyclerView rvRoomType;
    @NonNull
    public final SwitchCompat switcher;
    @NonNull
    public final RelativeLayout encryptionRl;
    @NonNull
    public final SwitchCompat encryptionSwitcher;
    @NonNull
    public final SecurityCodeView securityCodeView;
    @NonNull
    public final RelativeLayout showInGroupChatRl;
    @NonNull
    public final SwitchCompat showInGroupChatSwitcher;
    @NonNull
    public final ImageView showInGroupChatTipIv;
    @NonNull
    public final TextView tvRoomOpen;

    /**
     * The NonNull marks hold only while the layout contains every id looked up here, because
     * findViewById returns null for an id the layout lacks.
     */
    private ActivityVoiceRoomOpenBinding(@NonNull LinearLayout root) {
        this.root = root;
        // The include's id refers to the included layout's root, so the title bar views are
        // searched under that view rather than the whole screen.
        includeTitleBar = new TitleBar(root.findViewById(R.id.include_title_bar));
        ivRoomPic = root.findViewById(R.id.iv_room_pic);
        etRoomName = root.findViewById(R.id.et_room_name);
        rvRoomType = root.findViewById(R.id.rv_room_type);
        switcher = root.findViewById(R.id.switcher);
        encryptionRl = root.findViewById(R.id.encryption_rl);
        encryptionSwitcher = root.findViewById(R.id.encryption_switcher);
        securityCodeView = root.findViewById(R.id.security_code_view);
        showInGroupChatRl = root.findViewById(R.id.show_in_group_chat_rl);
        showInGroupChatSwitcher = root.findViewById(R.id.show_in_group_chat_switcher);
        showInGroupChatTipIv = root.findViewById(R.id.show_in_group_chat_tip_iv);
        tvRoomOpen = root.findViewById(R.id.tv_room_open);
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityVoiceRoomOpenBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout is inflated with no parent and not attached, so the caller must add getRoot
        // to its window itself, for example with setContentView. The cast throws
        // ClassCastException if the layout's root is not a LinearLayout.
        return new ActivityVoiceRoomOpenBinding(
                (LinearLayout) inflater.inflate(R.layout.activity_voice_room_open, null, false));
    }

    /** The title bar (R.layout.title_bar_icon). */
    public static final class TitleBar {
        @NonNull
        public final View viewStatusBar;
        @NonNull
        public final IconButtonTextView btnBack;
        @NonNull
        public final TextView tvTitle;

        /**
         * This constructor is package-private: only the outer binding builds a TitleBar, from the
         * include's root view.
         */
        TitleBar(@NonNull View root) {
            viewStatusBar = root.findViewById(R.id.view_status_bar);
            btnBack = root.findViewById(R.id.btn_back);
            tvTitle = root.findViewById(R.id.tv_title);
        }
    }
}
