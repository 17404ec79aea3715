package cn.lannenia.rose.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Plain stand-in: the service the push SDK (Getui, not served) would keep its connection in. There
 * is no push server here, so it only runs when started and binds nothing.
 */
public class GetuiPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
