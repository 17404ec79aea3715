/*
 * Reads BasePerson from JSON with a plain Gson instance. It checks that vip may arrive as 1,
 * "true", "0" or null, and that name and province fill the nick name and the address.
 */
package cn.lannenia.rose.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's person JSON: vip as number, string or boolean; name and province as alternates. */
@RunWith(RobolectricTestRunner.class)
public class BasePersonJsonTest {

    @Test
    public void readsVipInEveryFormAndAlternateNames() {
        Gson gson = new Gson();
        BasePerson p = gson.fromJson("{\"uid\":7,\"vip\":1,\"name\":\"a\",\"province\":\"b\"}", BasePerson.class);
        assertTrue(p.isVip());
        assertEquals("a", p.getNickName());
        assertEquals("b", p.getAddress());
        // The string "true" counts as vip; the string "0" and null do not.
        assertTrue(gson.fromJson("{\"vip\":\"true\"}", BasePerson.class).isVip());
        assertFalse(gson.fromJson("{\"vip\":\"0\"}", BasePerson.class).isVip());
        assertFalse(gson.fromJson("{\"vip\":null}", BasePerson.class).isVip());
        // Serialising writes vip back as a boolean, whatever form it arrived in.
        assertTrue(gson.toJson(p).contains("\"vip\":true"));
    }
}
