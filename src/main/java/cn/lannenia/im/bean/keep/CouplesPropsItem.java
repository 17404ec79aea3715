package cn.lannenia.im.bean.keep;

/**
 * A prop of the couples call: its icon and title, the animation and sound it plays, and whether it
 * is still locked (with the tip saying why).
 */
public class CouplesPropsItem {
    private String title;
    private String icon;
    private String anim_url;
    private String sound;
    private boolean lock;
    private String lock_tip;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getAnim_url() {
        return anim_url;
    }

    public String getSound() {
        return sound;
    }

    public boolean isLock() {
        return lock;
    }

    public String getLock_tip() {
        return lock_tip;
    }
}
