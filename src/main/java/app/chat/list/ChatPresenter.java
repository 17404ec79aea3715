package app.chat.list;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.avchat.state.AvChatState;
import app.chat2.BaseChatMessage;
import app.core.chat.session.model.ChatSessionInfo;
import cn.lannenia.common.bean.EmoticonBean;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.record.VoiceRecorder;
import cn.lannenia.rose.R;

/**
 * The input panel of a chat (single chat, chat room, group): a text box with a send button, the
 * voice button, the emoticon row and the "@" mentions. It is added at the bottom of the chat's container view; a
 * typed text goes out through the session's {@link ChatMessageListener} (with the mentioned users,
 * when there are any), an emoticon through the {@link EmoticonListener} the chat gives; in a chat room
 * or group its red-packet button is the listener's "action_send_red_packet". The voice button asks the
 * chat ("action_voice") to switch to voice input, whose record view records on a tap and sends the recording
 * ({@code sendAudioMessage}) on the next.
 */
public class ChatPresenter {

    /** A tap on an emoticon of the row. */
    public interface EmoticonListener {
        void onEmoticonClick(EmoticonBean emoticon);
    }

    private final MessageProvider provider;
    private final String scene;
    private final List<String> atAccids = new ArrayList<>();
    private final List<Long> atUids = new ArrayList<>();

    public final LinearLayout panel;
    public final TextView tvTopTip;
    public final EditText etInput;
    public final Button btnSend;
    public final Button btnVoice;
    public final Chronometer recordView;
    public final HorizontalScrollView emoticonPanel;
    /** The single chat's topic prompts and secret question (null in other chats). */
    public Button btnTopic;
    public Button btnSecret;
    public final LinearLayout emoticonRow;

    private VoiceRecorder recorder;
    private ChatSessionInfo config;
    private AvChatState avChatState;
    private boolean customerService;
    private boolean newGiftFlag;
    private boolean voiceInput;
    private int muteAll;
    private int maxLength;

    /**
     * @param provider  the session the messages go to
     * @param container the chat's view; the panel is added at its bottom when it is a ViewGroup
     * @param host      the chat screen (fragment) the panel belongs to
     * @param scene     SINGLE_CHAT, CHAT_ROOM, GROUP_CHAT
     */
    public ChatPresenter(MessageProvider provider, View container, Object host, String scene) {
        this.provider = provider;
        this.scene = scene;
        Context context = container.getContext();
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        tvTopTip = new TextView(context);
        tvTopTip.setVisibility(View.GONE);
        panel.addView(tvTopTip);
        LinearLayout inputBar = new LinearLayout(context);
        btnVoice = new Button(context);
        btnVoice.setText(R.string.action_voice);
        btnVoice.setOnClickListener(v -> {
            if (provider != null && provider.getListener() != null) {
                provider.getListener().onClickAction("action_voice", null, v);
            }
        });
        // the one-to-one chat takes voice messages
        btnVoice.setVisibility("SINGLE_CHAT".equals(scene) ? View.VISIBLE : View.GONE);
        inputBar.addView(btnVoice);
        recordView = new Chronometer(context);
        recordView.setVisibility(View.GONE);
        inputBar.addView(recordView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (context instanceof Activity) {
            recorder = new VoiceRecorder((Activity) context, recordView, new VoiceRecorder.RecordCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onFinished(String audioPath, long duration) {
                    if (audioPath != null && provider != null && provider.getListener() != null) {
                        provider.getListener().onClickAction("action_audio_record", null, recordView);
                        provider.getListener().sendAudioMessage(new File(audioPath), duration);
                    }
                }
            });
            recorder.setMaxDuration(60000);
        }
        etInput = new EditText(context);
        etInput.setId(R.id.et_message);
        inputBar.addView(etInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        btnSend = new Button(context);
        btnSend.setText(R.string.send);
        btnSend.setOnClickListener(v -> send());
        inputBar.addView(btnSend);
        if ("SINGLE_CHAT".equals(scene)) {
            btnTopic = addAction(inputBar, R.string.chat_topic, "action_topic");
            btnSecret = addAction(inputBar, R.string.chat_secret_question, "action_secret_question_start");
        }
        if ("CHAT_ROOM".equals(scene) || "GROUP_CHAT".equals(scene)) {
            // rooms and groups offer sending a red packet, which their session listener handles
            ImageView redPacket = new ImageView(context);
            redPacket.setId(R.id.iv_red_packet);
            redPacket.setImageResource(R.drawable.bg_red_pack);
            redPacket.setOnClickListener(v -> {
                if (provider != null && provider.getListener() != null) {
                    provider.getListener().onClickAction("action_send_red_packet", null, v);
                }
            });
            inputBar.addView(redPacket, new LinearLayout.LayoutParams(96, 96));
        }
        panel.addView(inputBar);
        emoticonRow = new LinearLayout(context);
        emoticonPanel = new HorizontalScrollView(context);
        emoticonPanel.addView(emoticonRow);
        emoticonPanel.setVisibility(View.GONE);
        panel.addView(emoticonPanel);
        if (container instanceof ViewGroup) {
            ((ViewGroup) container).addView(panel, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }


    /** A button of the bar that hands action to the chat (no message). */
    private Button addAction(LinearLayout bar, int text, String action) {
        Button button = new Button(bar.getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            if (provider != null && provider.getListener() != null) {
                provider.getListener().onClickAction(action, null, v);
            }
        });
        bar.addView(button);
        return button;
    }

    /** Sends the typed text (with its mentions); an empty text sends nothing. */
    public void send() {
        String text = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(text) || provider == null || provider.getListener() == null) {
            return;
        }
        if (atAccids.isEmpty()) {
            provider.getListener().sendTextMessage(text, false);
        } else {
            provider.getListener().sendTextAtMessage(text, text, new ArrayList<>(atAccids), new ArrayList<>(atUids));
        }
        etInput.setText("");
        atAccids.clear();
        atUids.clear();
    }

    /** Mentions the sender of message: "@nick " goes into the text, the user into the mention lists. */
    public void atUser(BaseChatMessage message) {
        if (message == null) {
            return;
        }
        String nick = String.valueOf(message.getNickName());
        if (!atUids.contains(message.getUid())) {
            atAccids.add(message.getContactId());
            atUids.add(message.getUid());
        }
        etInput.append("@" + nick + " ");
        etInput.setSelection(etInput.getText().length());
    }

    /** A tap on a user's avatar in the profile card: mentions the user. */
    public void onAvatarClick(BaseChatMessage message) {
        atUser(message);
    }

    /** Fills the emoticon row and opens it; a tap goes to listener. */
    public void showEmoticons(List<EmoticonBean> emoticons, EmoticonListener listener) {
        emoticonRow.removeAllViews();
        if (emoticons != null) {
            for (EmoticonBean emoticon : emoticons) {
                NetImageView icon = new NetImageView(emoticonRow.getContext());
                icon.load(emoticon.icon_url);
                icon.setContentDescription(emoticon.name);
                icon.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onEmoticonClick(emoticon);
                    }
                });
                emoticonRow.addView(icon, new LinearLayout.LayoutParams(96, 96));
            }
        }
        emoticonPanel.setVisibility(View.VISIBLE);
    }

    public void setEmoticons(List<EmoticonBean> emoticons, EmoticonListener listener) {
        showEmoticons(emoticons, listener);
    }

    public boolean isPanelHidden() {
        return emoticonPanel.getVisibility() != View.VISIBLE;
    }

    public void hidePanel() {
        emoticonPanel.setVisibility(View.GONE);
    }

    /** Back closes the open emoticon row first; true when it did. */
    public boolean handleBackPressed() {
        if (!isPanelHidden()) {
            hidePanel();
            return true;
        }
        return false;
    }

    /** Voice input (the record view) instead of the text box, and back. */
    public void toggleVoiceInput() {
        voiceInput = !voiceInput;
        etInput.setVisibility(voiceInput ? View.GONE : View.VISIBLE);
        btnSend.setVisibility(etInput.getVisibility());
        recordView.setVisibility(voiceInput ? View.VISIBLE : View.GONE);
        hidePanel();
    }


    /** Whether the text box takes input; tip (when given) is shown in it. */
    public void setInputEnabled(boolean enabled, String tip) {
        etInput.setEnabled(enabled);
        btnSend.setEnabled(enabled);
        if (!TextUtils.isEmpty(tip)) {
            etInput.setHint(tip);
        }
    }

    public void setPlaceholder(String placeholder) {
        etInput.setHint(placeholder);
    }

    /** The tip above the text box; empty hides it. */
    public void setTopTip(String tip) {
        tvTopTip.setText(tip);
        tvTopTip.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
    }

    /** The longest text that can be typed; 0 or less: no limit. */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        etInput.setFilters(maxLength > 0 ? new InputFilter[]{new InputFilter.LengthFilter(maxLength)} : new InputFilter[0]);
    }


    /** The group's mute-all state (1 = everyone muted), as a manager sees it. */
    public void setMuteAll(int muteAll) {
        this.muteAll = muteAll;
    }


    public void setConfig(ChatSessionInfo config) {
        this.config = config;
    }


    public void setAvChatState(AvChatState avChatState) {
        this.avChatState = avChatState;
    }


    public void setCustomerService(boolean customerService) {
        this.customerService = customerService;
    }


    public void setNewGiftFlag(boolean newGiftFlag) {
        this.newGiftFlag = newGiftFlag;
    }


    public void onPause() {
        hidePanel();
    }

    /** The chat closes: the panel leaves the container. */
    public void release() {
        if (panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        atAccids.clear();
        atUids.clear();
        if (recorder != null) {
            recorder.release();
        }
    }
}
