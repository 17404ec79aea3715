package core.app.main.dating.live.selection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.lannenia.rose.bean.RoomUserInfo;

/**
 * The users picked in a member list, by row position: one at a time (a new pick replaces the old
 * one) or several (a pick toggles its row).
 */
public class UserSelectionManager {
    private final boolean multiple;
    private final Map<Integer, RoomUserInfo> selected = new LinkedHashMap<>();

    public UserSelectionManager(boolean multiple) {
        this.multiple = multiple;
    }

    /** Picks (or, picked already, unpicks) the row; answers the row unpicked by it, or -1. */
    public int select(int position, RoomUserInfo user) {
        if (selected.containsKey(position)) {
            selected.remove(position);
            return -1;
        }
        int old = -1;
        if (!multiple && !selected.isEmpty()) {
            old = selected.keySet().iterator().next();
            selected.clear();
        }
        selected.put(position, user);
        return old;
    }

    public boolean isSelected(int position) {
        return selected.containsKey(position);
    }

    public List<RoomUserInfo> getSelectedUsers() {
        return new ArrayList<>(selected.values());
    }

    public void clear() {
        selected.clear();
    }
}
