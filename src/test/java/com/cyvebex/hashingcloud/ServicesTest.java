/*
 * Tests the two mining services. Starting each one must post the foreground notification and
 * credit the open dashboard by its own amount. A sticky restart with no intent and no dashboard
 * must keep the notification while its worker waits. stopServiceWithAlarm must cancel the alarm
 * that onTaskRemoved sets and stop the service, and the restart broadcast must start
 * StandardService.
 */
package com.cyvebex.hashingcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;

import com.android.vending.billing.PlayBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * Starts the service, checks its notification's channel, title and text, waits until the
     * dashboard shows the expected balance, then destroys the service so the next one runs alone.
     */
    private void runsInForegroundAndCredits(ServiceController<? extends Service> service, MainActivity dashboard, String balance)
            throws InterruptedException {
        service.create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("default", notification.getChannelId());
        assertEquals("Hashing Cloud", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("BCMP Running", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Host.waitFor(() -> balance.equals(dashboard.txtMining.getText().toString()));
        assertEquals(balance, dashboard.txtMining.getText().toString());
        service.destroy();
    }

    @Test
    public void eachServiceRunsInTheForegroundAndCreditsTheDashboard() throws Exception {
        MainActivity dashboard = Host.dashboard("0.00000000", new PlayBillingService());
        // Expected balances add up on the same dashboard: 0.00000020 after StandardService, then
        // 0.00000050 more, giving 0.00000070, after GoldService.
        runsInForegroundAndCredits(Robolectric.buildService(StandardService.class), dashboard, "0.00000020");
        runsInForegroundAndCredits(Robolectric.buildService(GoldService.class), dashboard, "0.00000070");
    }

    /** Whether a worker thread of the service is running, rather than waiting. */
    private static boolean workerBusy(Class<? extends Service> type) {
        // Scans every live thread's stack for a frame of the service's nested MiningWorker class;
        // the thread counts as busy only when RUNNABLE, so a sleeping or waiting worker counts as
        // idle.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
            for (StackTraceElement frame : thread.getValue())
                if (frame.getClassName().equals(type.getName() + "$MiningWorker") && thread.getKey().getState() == Thread.State.RUNNABLE)
                    return true;
        return false;
    }

    @Test
    public void aStickyRestartWithoutIntentOrDashboardWaitsInTheForeground() throws InterruptedException {
        // Clears the static dashboard so the services run with none to credit.
        MainActivity.instance = null;
        for (Class<? extends Service> type : Arrays.asList(StandardService.class, GoldService.class)) {
            Service service = Robolectric.buildService(type).create().get();
            // A null intent is what the system passes on a sticky restart, and START_STICKY is the
            // return value that asks for such restarts.
            assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
            Notification notification = shadowOf(service).getLastForegroundNotification();
            assertEquals("BCMP Running", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // Waits up to about five seconds for the worker to leave RUNNABLE; the assertion below
            // fails if it is still running.
            Host.waitFor(() -> !workerBusy(type));
            assertFalse(workerBusy(type));
            service.onDestroy();
        }
    }

    @Test
    public void stopServiceWithAlarmCancelsTheRestartAlarm() {
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        StandardService standard = Robolectric.buildService(StandardService.class).create().get();
        // onTaskRemoved must schedule exactly one restart alarm, and stopServiceWithAlarm must
        // leave none.
        standard.onTaskRemoved(null);
        assertEquals(1, alarms.getScheduledAlarms().size());
        standard.stopServiceWithAlarm();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(shadowOf(standard).isStoppedBySelf());

        // Repeats the same sequence for GoldService on the now empty alarm list.
        GoldService gold = Robolectric.buildService(GoldService.class).create().get();
        gold.onTaskRemoved(null);
        assertEquals(1, alarms.getScheduledAlarms().size());
        gold.stopServiceWithAlarm();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(shadowOf(gold).isStoppedBySelf());
    }

    @Test
    public void aDestroyedServiceIsRestartedByTheBroadcast() {
        Robolectric.buildService(GoldService.class).create().destroy();
        // Fired after the service is gone; the test expects StandardService to be started with
        // REQUEST_CODE 1, even though GoldService was the one destroyed.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("in.alarm.RestartSensor"));
        Host.idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(StandardService.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("REQUEST_CODE", 0));
    }
}
