/*
 * Checks how HomePopupBean picks one tab's image popups out of a list parsed by Gson. Only popups
 * whose tab matches are returned, in list order, with fields such as freeze_time kept. A bean
 * built with no list gives null rather than an empty list.
 */
package cn.lannenia.maybe.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The main screen picks a tab's image popups out of the server's popup list. */
@RunWith(RobolectricTestRunner.class)
public class HomePopupBeanTest {

    @Test
    public void tabImagePopupsKeepOnlyThatTabInOrder() {
        HomePopupBean bean = new Gson().fromJson("{\"image_popups\":[{\"id\":1,\"tab\":3},"
                + "{\"id\":2,\"tab\":0},{\"id\":3,\"tab\":3,\"freeze_time\":600,\"show_count\":2}]}", HomePopupBean.class);
        // Ids 1 and 3 both have tab 3, so index 0 is id 1 and index 1 is id 3, the entry with
        // freeze_time 600.
        List<ImagePopupBean> tab3 = bean.getTabImagePopups(3);
        assertEquals(2, tab3.size());
        assertEquals(1L, tab3.get(0).id);
        assertEquals(600L, tab3.get(1).freeze_time);
        assertTrue(bean.getTabImagePopups(1).isEmpty());
        assertNull(new HomePopupBean().getTabImagePopups(3));
    }
}
