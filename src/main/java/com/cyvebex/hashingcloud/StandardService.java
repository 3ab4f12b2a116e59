/*
 * Keeps a foreground service alive that calls MainActivity's speedTwenty on the main thread every
 * 50 seconds while it runs. onStartCommand raises the volatile isStart flag, launches a
 * MiningWorker thread and shows a silent notification linked to MainActivity through
 * startForeground. onDestroy lowers the flag so workers finish after their current sleep.
 * onTaskRemoved schedules an alarm that restarts the service about 5 seconds after the task is
 * removed, and stopServiceWithAlarm cancels that alarm first. Handler and context come from
 * onCreate, which has to run before the other callbacks.
 */
package com.cyvebex.hashingcloud;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class StandardService extends Service {
    /**
     * Set in onCreate. Later callbacks and stopAlarmService use it and would fail if it were still
     * null.
     */
    private Context context;
    /**
     * The stop signal for all workers. Being volatile, a write on the main thread reaches the
     * worker threads.
     */
    volatile boolean isStart = true;
   Handler handler;

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        PendingIntent service =
                PendingIntent.getService(this, 1005, new Intent(getApplicationContext(), StandardService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The alarm fires 5000 ms after the current elapsed time. It does not wake a sleeping
        // device, so the restart may come later.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 5000, service);
        Log.e("TAG", " service is call onTaskRemoved  ");
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public int onStartCommand(final Intent notificationIntent, int flags, int id) {
        // Each start adds a new worker thread. Earlier workers keep running, since they all share
        // this one flag.
        isStart = true;
        Thread thread = new Thread(new MiningWorker(id));
        thread.start();
        Log.e("TAG", " service onStartCommand is called ");
        int requestCode = notificationIntent == null ? 0 : notificationIntent.getIntExtra("REQUEST_CODE", 0);
        String notificationChannelId = "default";
        String serviceName = context.getString(R.string.app_name);

        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, requestCode, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification =
                new NotificationCompat.Builder(this, notificationChannelId)
                        .setContentTitle(serviceName)
                        .setSmallIcon(R.drawable.icon)
                        .setContentText("BCMP Running")
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setWhen(System.currentTimeMillis())
                        .build();



        // On Android O and later the "default" channel has to exist before startForeground shows
        // the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channelName = "Silent Notification";
            NotificationChannel notificationChannel =
                    new NotificationChannel(notificationChannelId, serviceName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(channelName);
            // Null sound and no lights or vibration keep the notification quiet.
            notificationChannel.setSound(null, null);
            notificationChannel.enableLights(false);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Notification id 1. Repeated starts replace the same notification.
        startForeground(1, notification);
        // START_STICKY lets the system bring the service back after a kill, sometimes with a null
        // intent.
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        // Running workers leave their loops once their current sleep is over.
        isStart = false;
        RestartService restartService = new RestartService();
        IntentFilter intentFilter = new IntentFilter("in.alarm.RestartSensor");
        // Kept registered on the application context after this service ends. It restarts this
        // same class when the action is broadcast.
        context.registerReceiver(restartService,intentFilter);
        Log.e("TAG", " service is destroy");
    }

    /**
     * Cancelling first keeps a pending restart alarm from bringing the service back after
     * stopSelf.
     */
    public void stopServiceWithAlarm()
    {
        stopAlarmService();
        stopSelf();
    }

    private void stopAlarmService()
    {
        Intent intent = new Intent(context, StandardService.class);
        // Matches the alarm's PendingIntent by request code and Intent so that cancel removes it.
        PendingIntent sender = PendingIntent.getService(context, 1005, intent, 0);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            alarmManager.cancel(sender);
        }
    }

    @Override
    public void onCreate() {
        // Created on the main thread, so posts through it run on the main thread.
        handler = new Handler();
        super.onCreate();
        Log.e("TAG", " service is created ");
        context=getApplicationContext();
    }

    public void runOnUiThread(Runnable runnable) {
        // Worker threads post UI work through this handler.
        handler.post(runnable);
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported.
        return null;
    }


    final class MiningWorker implements Runnable {
        int service_id;
        /**
         * Captured at construction. A null instance then means this worker skips the activity call
         * on every pass.
         */
        MainActivity activity = MainActivity.instance;
        MiningWorker(int service_id) {
            this.service_id = service_id;
        }

        @Override
        public void run() {
            // Each worker synchronizes on itself, so concurrent workers do not block one another.
            synchronized (this) {

                // Checked once per 50 s cycle, so a stop can be delayed that long.
                while (isStart) {
                    try {
                        if(activity != null){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                     activity.speedTwenty();
                                }
                            });
                        }
                        Thread.sleep(50000);
                    } catch (InterruptedException e) {
                        // Interrupts are printed and ignored; the loop keeps going.
                        e.printStackTrace();
                    }
                }
                // Stops the service only if service_id is still the latest start id.
                stopSelf(service_id);
            }
        }
    }
}
