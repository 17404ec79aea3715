/*
 * Inflates the call screen layout and collects its views: the screen-level ones directly, and each
 * of the five included panels through that panel's own bind. find is the shared lookup every
 * binding class here uses, turning a missing id into an exception that names the field.
 */
package app.core.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lannenia.rose.R;

/**
 * Views of av_chat.xml, the call screen: background image, remote video, the Agora tag and the five
 * included panels.
 */
public final class AvChatBinding {
    public final ConstraintLayout rootView;
    public final ImageView bgImage;
    public final FrameLayout remoteVideoContainer;
    public final TextView remoteVideoOffView;
    public final TextView agoraTag;
    public final AvChatCallPanelBinding callPanel;
    public final AvChatBgCallPanelBinding bgCallPanel;
    public final AvChatChatPanelBinding chatPanel;
    public final AvChatCouplesPanelBinding couplesPanel;
    public final AvChatGiftBannerBinding giftBanner;

    /**
     * Each panel is first found by its include id, then bound; that panel's own lookups search
     * only beneath the include root handed to it.
     */
    private AvChatBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        bgImage = find(rootView, R.id.av_bg_image, "bgImage");
        remoteVideoContainer = find(rootView, R.id.av_remote_video_container, "remoteVideoContainer");
        remoteVideoOffView = find(rootView, R.id.av_remote_video_off_view, "remoteVideoOffView");
        agoraTag = find(rootView, R.id.av_agora_tag, "agoraTag");
        callPanel = AvChatCallPanelBinding.bind(find(rootView, R.id.av_call_panel, "callPanel"));
        bgCallPanel = AvChatBgCallPanelBinding.bind(find(rootView, R.id.av_bg_call_panel, "bgCallPanel"));
        chatPanel = AvChatChatPanelBinding.bind(find(rootView, R.id.av_chat_panel, "chatPanel"));
        couplesPanel = AvChatCouplesPanelBinding.bind(find(rootView, R.id.av_couples_panel, "couplesPanel"));
        giftBanner = AvChatGiftBannerBinding.bind(find(rootView, R.id.av_gift_banner, "giftBanner"));
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflated with no parent, so the root's layout parameters from the XML are not applied until
     * the caller attaches getRoot(), for example as the activity's content view.
     */
    public static AvChatBinding inflate(LayoutInflater inflater) {
        return new AvChatBinding((ConstraintLayout) inflater.inflate(R.layout.av_chat, null, false));
    }

    /** The view with id below root; a missing one fails with its field name. */
    static <V extends View> V find(View root, int id, String name) {
        // V is inferred from the caller's target type, so the unchecked cast happens at the
        // caller's assignment; a view of the wrong class throws ClassCastException there, not
        // here.
        V view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        return view;
    }
}
