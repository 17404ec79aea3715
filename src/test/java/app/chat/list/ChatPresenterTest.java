/*
 * Checks ChatPresenter's send path through a dynamic-proxy ChatMessageListener that records each
 * sendText call with its arguments. Of three sends, trimmed text, an empty input and text after an
 * @ mention, only two may reach the listener, and the input must end empty.
 */
package app.chat.list;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import app.chat2.BaseChatMessage;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The input panel sends the typed text to the session, with the users mentioned by "@". */
@RunWith(RobolectricTestRunner.class)
public class ChatPresenterTest {
    @Test
    public void sendsTextAndMentions() {
        List<String> calls = new ArrayList<>();
        ChatMessageListener listener = (ChatMessageListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ChatMessageListener.class}, (proxy, method, args) -> {
                    // Only sendText calls are recorded, so other calls the presenter makes cannot
                    // change the expected list.
                    if (method.getName().startsWith("sendText")) {
                        calls.add(method.getName() + Arrays.toString(args));
                    }
                    return null;
                });
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        ChatPresenter panel = new ChatPresenter(new MessageProvider(listener, "room1", SessionTypeEnum.ChatRoom),
                container, null, "CHAT_ROOM");

        // The spaces around the text are trimmed, so the first call carries hello, with false as
        // its second argument.
        panel.etInput.setText("  hello ");
        panel.send();
        panel.send(); // nothing left to send
        // atUser puts "@Ann " into the input, and the mention goes out as the display text, the
        // sent text, the contact id acc42 and the uid 42.
        panel.atUser(new BaseChatMessage() {
            @Override
            public long getUid() {
                return 42;
            }

            @Override
            public Object getNickName() {
                return "Ann";
            }

            @Override
            public String getContactId() {
                return "acc42";
            }

            @Override
            public String getMessageId() {
                return "m1";
            }
        });
        panel.etInput.append("hi");
        panel.send();

        assertEquals(Arrays.asList("sendTextMessage[hello, false]",
                "sendTextAtMessage[@Ann hi, @Ann hi, [acc42], [42]]"), calls);
        assertEquals("", panel.etInput.getText().toString());
    }
}
