package cn.lannenia.maybe.message.voiceroom.menu;

/** One entry of a voice room's menu: the key the screen acts on and the title shown. */
public class MenuItemWrapper {
    public final String key;
    public final String title;

    public MenuItemWrapper(String key, String title) {
        this.key = key;
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }
}
