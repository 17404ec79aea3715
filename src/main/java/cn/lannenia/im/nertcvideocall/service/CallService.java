package cn.lannenia.im.nertcvideocall.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service that keeps the call kit alive after the IM login, so incoming calls reach the
 * app while no call screen is open. It holds no work of its own: the calls arrive through the IM
 * observers the call kit registers.
 */
public class CallService extends Service {
    private static volatile boolean running;

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        context.startService(new Intent(context, CallService.class));
    }

    public static boolean isRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
