package cn.lannenia.maybe;

import java.lang.reflect.Field;

/**
 * Robolectric's application for the tests (picked up by its name). Each test runs with a new
 * application in the same JVM, while ARouter keeps the context of the first one it was
 * initialised with; this points ARouter at the current one, as on a device, where there is one.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
