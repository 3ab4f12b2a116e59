/*
 * Tests the launch flow. SplashActivity waits two seconds, then opens StepActivity and finishes
 * when a network is connected, or stays open with a dialog and a toast when neither mobile nor
 * Wi-Fi is connected. It must also cope with no cellular network info, and show nothing once
 * destroyed. StepActivity must refuse an empty name, write the new user with a zero balance and
 * the minimum withdrawal, and skip the form when the document already exists.
 */
package com.cyvebex.hashingcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashStepTest {
    @Test
    public void splashOpensTheStepWhenConnectedElseShowsNoConnection() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the splash's two-second delay on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(StepActivity.class.getName(), Host.nextActivity());
        assertTrue(splash.isFinishing());

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Marks both mobile and Wi-Fi as disconnected, so no connection is left.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI})
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Nothing is started and the splash stays open, showing the dialog and the toast.
        assertNull(Host.nextActivity());
        assertFalse(offline.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Oh look like No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splashNeedsNoCellularRadioAndShowsNothingOnceLeft() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Null mobile info models a device with no cellular radio; the splash must still go on
        // over Wi-Fi.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(StepActivity.class.getName(), Host.nextActivity());

        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // This splash is destroyed before its delay runs, while Wi-Fi is down; no dialog may
        // appear once it is gone.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void stepAsksForANameThenCreatesTheUserOnce() {
        // Removes the user document so the step shows its form.
        Host.USER.delete();
        StepActivity step = Robolectric.buildActivity(StepActivity.class).setup().get();
        Host.idle();
        assertNull(Host.nextActivity());

        step.btnNext.performClick();
        assertEquals("Please enter your name", step.edtName.getError().toString());
        // An empty name writes nothing.
        assertFalse(Host.USER.get().getResult().exists());

        step.edtName.setText("Ann");
        step.btnNext.performClick();
        Host.idle();
        DocumentSnapshot user = Host.USER.get().getResult();
        assertEquals("Ann", user.getString("name"));
        assertEquals("0.00000000", user.getString("mining"));
        assertEquals("0.00500000", user.getString("minWithdrawal"));
        assertEquals(MainActivity.class.getName(), Host.nextActivity());
        assertTrue(step.isFinishing());

        // A second start finds the document and goes straight to the dashboard.
        Robolectric.buildActivity(StepActivity.class).setup();
        Host.idle();
        assertEquals(MainActivity.class.getName(), Host.nextActivity());
    }
}
