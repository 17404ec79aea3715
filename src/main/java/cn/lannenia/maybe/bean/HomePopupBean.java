package cn.lannenia.maybe.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's image popups, each for one tab.
 */
public class HomePopupBean {
    public List<ImagePopupBean> image_popups;

    /** The popups of tab, in the server's order; null when there is no popup list at all. */
    public List<ImagePopupBean> getTabImagePopups(int tab) {
        if (image_popups == null) {
            return null;
        }
        List<ImagePopupBean> result = new ArrayList<>();
        for (ImagePopupBean popup : image_popups) {
            if (popup != null && popup.tab == tab) {
                result.add(popup);
            }
        }
        return result;
    }
}
