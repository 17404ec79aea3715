package app.chat2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Who a room or group message mentions: the uids and the nick names shown after "@". Travels in
 * the message's remote extension under "atInfo", as the map that {@link #toJson()} makes.
 */
public class AtInfo {

    public List<Long> uids = new ArrayList<>();
    public List<String> nicks = new ArrayList<>();

    public AtInfo() {
    }

    public AtInfo(List<Long> uids, List<String> nicks) {
        if (uids != null) {
            this.uids = uids;
        }
        if (nicks != null) {
            this.nicks = nicks;
        }
    }

    public Map<String, Object> toJson() {
        Map<String, Object> map = new HashMap<>();
        map.put("uids", uids);
        map.put("nicks", nicks);
        return map;
    }

    public void fromMap(HashMap map) {
        uids = new ArrayList<>();
        nicks = new ArrayList<>();
        Object u = map.get("uids");
        if (u instanceof List) {
            for (Object o : (List) u) {
                uids.add(((Number) o).longValue());
            }
        }
        Object n = map.get("nicks");
        if (n instanceof List) {
            for (Object o : (List) n) {
                nicks.add(String.valueOf(o));
            }
        }
    }
}
