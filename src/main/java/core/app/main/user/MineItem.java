/*
 * Wraps one row of the mine tab list with its view type and the single payload that type needs;
 * the adapter dispatches on getItemType. Each factory sets exactly one payload, so the other
 * getters return null for that item.
 */
package core.app.main.user;

import cn.lannenia.rose.bean.RealAuthBean;
import cn.lannenia.rose.bean.SchemaBean;
import cn.lannenia.rose.bean.UserTabItem;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A row of the mine tab (MineAdapter): 0 the user's header, 1 verification line, 2 the block below it, 3 a tab row. */
public class MineItem implements MultiItemEntity {
    public static final int HEADER = 0;
    public static final int REAL_AUTH = 1;
    /**
     * There is no factory and no payload for this type: such a row is made with the constructor
     * directly, and all three getters return null for it.
     */
    public static final int BACS = 2;
    public static final int TAB = 3;

    private final int itemType;
    private SchemaBean schema;
    private RealAuthBean realAuth;
    private UserTabItem tabItem;

    /**
     * The type is stored as given, with no check, so any int becomes the item type; the factories
     * pair each type with its payload.
     */
    public MineItem(int itemType) {
        this.itemType = itemType;
    }

    public static MineItem header(SchemaBean schema) {
        MineItem item = new MineItem(HEADER);
        item.schema = schema;
        return item;
    }

    public static MineItem realAuth(RealAuthBean realAuth) {
        MineItem item = new MineItem(REAL_AUTH);
        item.realAuth = realAuth;
        return item;
    }

    public static MineItem tab(UserTabItem tabItem) {
        MineItem item = new MineItem(TAB);
        item.tabItem = tabItem;
        return item;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public SchemaBean getSchema() {
        return schema;
    }

    public RealAuthBean getRealAuth() {
        return realAuth;
    }

    public UserTabItem getTabItem() {
        return tabItem;
    }
}
