package app.core.feature.account;

import cn.lannenia.maybe.MainApplication;

/**
 * The splash's background start step, run on TaskExecutor once the privacy agreement is given and
 * the permission prompt is over: it makes sure the modules that wait for consent are started.
 */
public class AppInitializer {

    public static void init() {
        MainApplication.getInstance().initModules();
    }
}
