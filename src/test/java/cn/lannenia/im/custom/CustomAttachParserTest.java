package cn.lannenia.im.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.lannenia.im.custom.command.AVMatchCallingAttachment;
import cn.lannenia.im.custom.command.GiftAttachment;
import cn.lannenia.im.custom.command.LessDiamondTipAttachment;
import cn.lannenia.im.custom.command.QuestionAttachment;
import cn.lannenia.im.custom.command.VoiceRoomInviteAttachment;

/** The wire envelope to beans, for each kind of custom type. */
public class CustomAttachParserTest {

    private final CustomAttachParser parser = new CustomAttachParser();

    private CommandAttachment parse(String type, String data, String extra) {
        return (CommandAttachment) parser.parse("{\"msg_type\":\"" + type + "\",\"msg_data\":" + data + extra + "}");
    }

    @Test
    public void eachKindOfType() {
        // flat fields, with the version gate
        CommandAttachment tip = parse("LESS_DIAMOND_REMIND_TIP", "{\"no_diamond_remind_tip\":\"x\"}", ",\"ver_code\":7");
        assertEquals(7, tip.getVerCode());
        assertEquals("x", ((LessDiamondTipAttachment) tip.getData()).no_diamond_remind_tip);
        assertEquals("x", tip.getDesc(true));
        // nested objects and lists
        GiftAttachment gift = (GiftAttachment) parse("CHAT_TIP", "{\"gift\":{\"id\":3,\"gift_ani\":[{}]},\"series_stop\":true}", "").getData();
        assertEquals(3, gift.gift.id);
        assertEquals(1, gift.gift.gift_ani.size());
        assertTrue(gift.series_stop);
        VoiceRoomInviteAttachment invite = (VoiceRoomInviteAttachment) parse("VOICE_ROOM_INVITE",
                "{\"invite_message\":{\"voice_room_id\":9}}", "").getData();
        assertEquals(9, invite.invite_message.voice_room_id);
        QuestionAttachment question = (QuestionAttachment) parse("SECRET_CHAT_QUESTION",
                "{\"question_id\":5,\"options\":[{\"id\":1,\"content\":\"a\"}]}", "").getData();
        assertEquals(5, question.getQuestion_id());
        assertEquals("a", question.options.get(0).content);
        // two wire types on one bean keep their own type; no msg_data gives an empty bean
        CommandAttachment connect = parse("VIDEO_MATCH_CONNECT", "null", "");
        assertTrue(connect.getData() instanceof AVMatchCallingAttachment);
        assertEquals("VIDEO_MATCH_CONNECT", connect.getData().getMsgType());
        // unknown type: an attachment without data; not an envelope: nothing
        assertNull(parse("NO_SUCH_TYPE", "{}", "").getData());
        assertNull(parser.parse("[1]"));
        // what the app sends reads back the same
        CommandAttachment back = (CommandAttachment) parser.parse(tip.toJson());
        assertEquals("x", ((LessDiamondTipAttachment) back.getData()).no_diamond_remind_tip);
        assertEquals(7, back.getVerCode());
    }
}
