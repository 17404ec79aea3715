package cn.lannenia.rose.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Plain stand-in: the service the push SDK (Getui, not served) would hand received messages to.
 * No push arrives here; it stops when started.
 */
public class PushIntentService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
