/*
 * Shows a popup next to a chat message with one action, switching audio playback between earpiece
 * and speaker. initView builds the view and its label from the stored preference. showAtAnchor
 * measures the view once and places it above or below the anchor. onClick flips the mode, saves
 * it, applies it through AudioRouteManager and closes the popup. While callback reports being on
 * mic, speaker is forced and switching is refused.
 */
package c.c.d.chat.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.core.common.DensityUtil;
import app.core.common.PreferenceUtils;
import app.core.common.NetworkUtils;
import app.core.common.toast.ToastUtil;
import app.chat.list.AudioRouteManager;
import app.core.chat.session.model.ChatSessionInfo;

import cn.lannenia.im.R;

/**
 * 聊天消息操作弹窗
 */
public class ChatActionPopup extends PopupWindow implements View.OnClickListener {
    public Context context;
    public View contentView;
    public boolean earphoneMode;//音频播放模式

    public ChatSessionInfo callback;
    // 布局宽高
    public int popupWidth;
    /**
     * Measured size of contentView, cached by showAtAnchor; zero means not yet measured.
     */
    public int popupHeight;

    public LinearLayout rootLayout;

    public ChatActionPopup(Context context, ChatSessionInfo callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initView();
    }

    public final void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_chat_msg_action, null);
        rootLayout = contentView.findViewById(R.id.ll_root_view);
        TextView tvAudioMode = contentView.findViewById(R.id.tv_switch_speaker);

        // Defaults to earpiece mode when nothing has been stored; onClick writes back under the
        // same key.
        earphoneMode = PreferenceUtils.getBoolean("AUDIO_PLAYER_EARPHONE_MODE", true);
        if (callback != null && callback.isOnMic()) {
            // 上麦状态时音频模式强制扬声器播放
            earphoneMode = false;
        }
        // The label names the mode a tap would switch to: true (earpiece) shows the speaker
        // option.
        String audioModeStr = earphoneMode ? "扬声器播放" : "听筒播放";
        tvAudioMode.setText(audioModeStr);
        tvAudioMode.setOnClickListener(this);

        // Background, focus and outside touch are set together so that tapping outside the popup
        // closes it.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_switch_speaker) {
            // On mic, the stored preference is left untouched and the popup closes after the
            // toast.
            if (callback != null && callback.isOnMic()) {
                String audioModeStr = "当前正在麦上，无法切播放模式";
                ToastUtil.show(context, audioModeStr);
                dismiss();
                return;
            }
            earphoneMode = !earphoneMode;
            String audioModeStr = "已切换至" + (earphoneMode ? "听筒" : "扬声器") + "模式";
            PreferenceUtils.putBoolean("AUDIO_PLAYER_EARPHONE_MODE", earphoneMode);
            ToastUtil.show(context, audioModeStr);
            AudioRouteManager.getInstance(contentView.getContext()).setEarphoneMode(earphoneMode);
            dismiss();
        }
    }

    public void showAtAnchor(View anchor) {
        // With no network the popup is not shown and nothing is reported.
        if (!NetworkUtils.isAvailable(context) || contentView == null) {
            return;
        }
        // 获得布局的宽高
        if (popupWidth == 0 || popupHeight == 0) {
            // Zero specs are UNSPECIFIED, so the content is measured at its natural size.
            contentView.measure(0, 0);
            popupWidth = contentView.getMeasuredWidth();
            popupHeight = contentView.getMeasuredHeight();
        }
        // 获取锚点控件的位置信息
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int offsetY;
        int index = 1;
        // Centres the popup horizontally on the anchor: an anchor at x 100 with width 200 and a
        // popup of 120 gives 100 + 80/2 = 140; a popup of 300 gives 100 - 100/2 = 50.
        int offsetX = anchor.getWidth() - popupWidth > 0 ? location[0] + Math.abs(anchor.getWidth() - popupWidth) / 2 : location[0] - Math.abs(anchor.getWidth() - popupWidth) / 2;

        // 锚点位于屏幕上方三分之一时显示在其下方
        if (location[1] < (DensityUtil.getScreenHeight(context) * index * 1f / 3f)) {
            // Shown below the anchor with the reversed background; e.g. on a screen 1800px high,
            // an anchor at y 500 is under the 600 threshold, so the popup starts at 500 plus the
            // anchor height.
            offsetY = location[1] + anchor.getHeight();
            rootLayout.setBackgroundResource(R.mipmap.bg_chat_action_pop_reverse);
        } else {
            offsetY = location[1] - popupHeight;
            rootLayout.setBackgroundResource(R.mipmap.bg_chat_action_pop);
        }
        showAtLocation(anchor, Gravity.NO_GRAVITY, offsetX, offsetY);
    }
}
