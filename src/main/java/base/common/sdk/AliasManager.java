package base.common.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push alias of this device: the logged-in user's id, under which the push service addresses
 * the user. The push service is a stand-in here, so the alias is kept for it in preferences.
 */
public class AliasManager {
    private static AliasManager instance;
    private final SharedPreferences prefs;

    private AliasManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("push_alias", Context.MODE_PRIVATE);
    }

    public static synchronized AliasManager getInstance(Context context) {
        if (instance == null) {
            instance = new AliasManager(context);
        }
        return instance;
    }

    public void setAlias(String alias) {
        prefs.edit().putString("alias", alias).apply();
    }

    public String getAlias() {
        return prefs.getString("alias", null);
    }
}
