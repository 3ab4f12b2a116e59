/*
 * Starts StandardService as a foreground service when it receives a broadcast, passing
 * REQUEST_CODE 1 for that service's notification PendingIntent. Both services register this
 * receiver at runtime in onDestroy for the in.alarm.RestartSensor action.
 */
package com.cyvebex.hashingcloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.ContextCompat;

public class RestartService extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intentService = new Intent(context, StandardService.class);
        intentService.putExtra("REQUEST_CODE", 1);

        ContextCompat.startForegroundService(context, intentService);
        Log.e("TAG","service restart");
    }
}
