package lib.core.im.ui.fragment;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.chat.single.SingleChatFragment;
import app.chat2.ChatItem;
import lib.core.im.model.IMessage;

/**
 * The single chat's message list with extra views (tips) added above the messages.
 */
public class ChatMessageFragment extends SingleChatFragment {

    public static ChatMessageFragment newInstance(Bundle bundle) {
        ChatMessageFragment fragment = new ChatMessageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /** Adds a view above the messages. */
    public void addView(View view) {
        if (presenter != null) {
            presenter.addHeader(view);
        }
    }

    /** The messages the list shows. */
    public List<IMessage> getMessages() {
        List<IMessage> messages = new ArrayList<>();
        if (presenter != null && presenter.adapter != null) {
            for (ChatItem item : presenter.adapter.getData()) {
                if (item instanceof IMessage) {
                    messages.add((IMessage) item);
                }
            }
        }
        return messages;
    }
}
