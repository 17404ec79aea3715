/*
 * Shows the room's chat messages in a list and sends typed text through the room callback. The
 * adapter is made by whichever of onCreateView and addMessage runs first. Messages that arrive
 * before the view exists are therefore kept, and they appear once the list is bound to that same
 * adapter.
 */
package lib.core.app.live.room.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import cn.lannenia.rose.R;
import cn.lannenia.rose.blinddate.live.im.LiveImAdapter;

import lib.core.app.live.room.controller.LiveRoomCallback;
import lib.core.im.message.ImMessage;

/** The live room's chat: the messages of the room's chat room, and a line to send text. */
public class LiveChatFragment extends Fragment {
    public LiveRoomCallback roomCallback;
    public LiveImAdapter adapter;
    public RecyclerView list;
    public EditText input;

    public void setRoomCallback(LiveRoomCallback callback) {
        this.roomCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_chat, container, false);
        list = view.findViewById(R.id.rv_live_chat);
        input = view.findViewById(R.id.et_live_chat);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // Reuses an adapter that addMessage may already have filled, so early messages survive the
        // view being created or re-created.
        if (adapter == null) {
            adapter = new LiveImAdapter(new ArrayList<>());
        }
        list.setAdapter(adapter);
        view.findViewById(R.id.btn_live_chat_send).setOnClickListener(v -> send());
        return view;
    }

    public void send() {
        String text = input.getText().toString().trim();
        // Blank or whitespace-only text is dropped. Without a callback the text stays in the box,
        // because it is cleared only after being handed on.
        if (!TextUtils.isEmpty(text) && roomCallback != null) {
            roomCallback.sendTextMessage(text);
            input.setText("");
        }
    }

    /** Adds a message at the bottom and scrolls to it. */
    public void addMessage(ImMessage message) {
        if (adapter == null) {
            adapter = new LiveImAdapter(new ArrayList<>());
        }
        adapter.addData(message);
        // Before the view exists there is no list to scroll; the message still sits in the
        // adapter.
        if (list != null) {
            list.scrollToPosition(adapter.getItemCount() - 1);
        }
    }
}
