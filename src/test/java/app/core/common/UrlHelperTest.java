package app.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The INIT_INFO result switches the login and main screen features on, and a null one off. */
public class UrlHelperTest {
    /** Stands for the INIT_INFO bean: UrlHelper reads its fields by name. */
    static class InitInfo {
        String image_host = "http://127.0.0.1:8080/";
        int wechat_login = 1;
        int agreement_checked = 1;
        int square_tab = 0;
        float best_friend_threshold = 1.5F;
        Object snapshot = new Object();
    }

    @Test
    public void updateThenFlags() {
        UrlHelper.update(new InitInfo());
        assertTrue(UrlHelper.isWechatLoginEnabled());
        assertTrue(UrlHelper.isAgreementAccepted());
        assertFalse(UrlHelper.isSquareTabEnabled());
        assertEquals("http://127.0.0.1:8080/", UrlHelper.getBaseUrl());
        assertEquals(150F, UrlHelper.getConfig().best_friend_threshold * 100.0F, 0F);

        UrlHelper.update(null);
        assertFalse(UrlHelper.isWechatLoginEnabled());
        assertFalse(UrlHelper.isAgreementAccepted());
        assertEquals("", UrlHelper.getBaseUrl());
    }
}
