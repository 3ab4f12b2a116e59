/*
 * Runs a foreground service that posts MainActivity's speedFifty onto the main thread every 30
 * seconds while it runs. onStartCommand sets the shared volatile isStart flag, starts a
 * MiningWorker thread and puts the service in the foreground with a silent notification that opens
 * MainActivity. onDestroy clears the flag, so each worker leaves its loop after its current sleep.
 * When the task is swiped away, onTaskRemoved sets an alarm that starts the service again about 5
 * seconds later, and stopServiceWithAlarm cancels that alarm before stopping. onCreate must run
 * first, because it sets the handler and context the other methods use.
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

public class GoldService extends Service {
    /**
     * Application context set in onCreate. onStartCommand, onDestroy and stopAlarmService all read
     * it, so they depend on onCreate having run.
     */
    private Context context;
    /**
     * Shared by every MiningWorker. It is volatile so a worker thread sees the false that
     * onDestroy writes on the main thread.
     */
    volatile boolean isStart = true;
   /**
    * Created in onCreate on the main thread, so runnables posted through it run there.
    */
   Handler handler;

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Request code 1005 plus an explicit Intent for this class identify the PendingIntent.
        // stopAlarmService rebuilds the same pair so that cancel can match it.
        PendingIntent service =
                PendingIntent.getService(this, 1005, new Intent(getApplicationContext(), GoldService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts from boot and does not wake the device, so the restart can come
        // later than 5 s while the device sleeps.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 5000, service);
        Log.e("TAG", " service is call onTaskRemoved  ");
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public int onStartCommand(final Intent notificationIntent, int flags, int id) {
        // Every call starts one more worker thread. All of them share isStart and end only once it
        // turns false.
        isStart = true;
        Thread thread = new Thread(new MiningWorker(id));
        thread.start();
        Log.e("TAG", " service onStartCommand is called ");
        // A missing intent or extra gives request code 0.
        int requestCode = notificationIntent == null ? 0 : notificationIntent.getIntExtra("REQUEST_CODE", 0);
        String notificationChannelId = "default";
        // Used as both the notification title and the channel name.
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



        // From Android O a notification needs an existing channel. Creating the channel here,
        // before startForeground posts the notification, meets that rule.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channelName = "Silent Notification";
            NotificationChannel notificationChannel =
                    new NotificationChannel(notificationChannelId, serviceName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(channelName);
            // A null sound with lights and vibration off makes the channel silent. The light color
            // has no effect while lights are disabled.
            notificationChannel.setSound(null, null);
            notificationChannel.enableLights(false);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // 1 is the notification id, so a later call replaces this notification instead of adding a
        // second one.
        startForeground(1, notification);
        // START_STICKY asks the system to recreate the service after a kill and call
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        // Workers see this on their next loop check, once their current sleep ends, and then call
        // stopSelf with their own start id.
        isStart = false;
        RestartService restartService = new RestartService();
        IntentFilter intentFilter = new IntentFilter("in.alarm.RestartSensor");
        // Registered on the application context, so the receiver stays registered after the
        // service is gone. Its broadcast starts StandardService, not this class.
        context.registerReceiver(restartService,intentFilter);
        Log.e("TAG", " service is destroy");
    }

    /**
     * Cancels any restart alarm that onTaskRemoved already set before stopping, so that alarm does
     * not start the service again.
     */
    public void stopServiceWithAlarm()
    {
        stopAlarmService();
        stopSelf();
    }

    private void stopAlarmService()
    {
        Intent intent = new Intent(context, GoldService.class);
        // Flags 0 with the same request code and Intent returns the PendingIntent the alarm holds,
        // which cancel then removes.
        PendingIntent sender = PendingIntent.getService(context, 1005, intent, 0);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            alarmManager.cancel(sender);
        }
    }

    @Override
    public void onCreate() {
        // A Handler binds to the looper of the thread that creates it, here the main thread.
        handler = new Handler();
        super.onCreate();
        Log.e("TAG", " service is created ");
        context=getApplicationContext();
    }

    public void runOnUiThread(Runnable runnable) {
        // Lets worker threads run UI calls on the main thread.
        handler.post(runnable);
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }


    final class MiningWorker implements Runnable {
        int service_id;
        /**
         * Read once, when the worker is built. If MainActivity.instance is null at that moment,
         * this worker never calls an activity, even after one exists.
         */
        MainActivity activity = MainActivity.instance;
        MiningWorker(int service_id) {
            this.service_id = service_id;
        }

        @Override
        public void run() {
            // Locks only this worker object, so workers from separate onStartCommand calls do not
            // exclude each other.
            synchronized (this) {

                // The flag is checked only between sleeps, so a stop can take up to 30 s to take
                // effect.
                while (isStart) {
                    try {
                        if(activity != null){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                     activity.speedFifty();
                                }
                            });
                        }
                        // 30000 ms, so 30 s between calls, and the loop waits as long without an activity.
                        Thread.sleep(30000);
                    } catch (InterruptedException e) {
                        // An interrupt is logged and the loop goes on; it does not end the worker.
                        e.printStackTrace();
                    }
                }
                // stopSelf with a start id stops the service only if no later start has arrived,
                // so an older worker does not cut off a newer start.
                stopSelf(service_id);
            }
        }
    }
}
