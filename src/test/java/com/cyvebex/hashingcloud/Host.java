/*
 * Gathers the helpers that the tests and StartApp share: one fixed user document, binding of the
 * billing service for the billing library, draining of the main looper and a bounded wait, and
 * readers for started services, started activities and RecyclerView rows. dashboard chains these
 * helpers: it writes the user, binds billing, builds MainActivity and waits until a mining service
 * has been started. That happens only after both the Firestore read and billing initialization
 * complete.
 */
package com.cyvebex.hashingcloud;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.PlayBillingService;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The host's part that the start and the tests share, and what the tests read of the app. */
final class Host {
    /**
     * Every helper and test reads and writes this one document; the wallet tests use the same id
     * as the current uid in their requests.
     */
    static final DocumentReference USER = FirebaseFirestore.getInstance().collection("users").document("local-user");

    /** Hands the Play billing stand-in to the billing library's bind, as the host does. */
    static void bind(PlayBillingService billing) {
        // Registers the given object as the service that answers this bind intent, so the billing
        // library's bindService call reaches it.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", "InAppBillingService"), billing);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work that other threads post to it. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 500 rounds of about 10 ms, roughly five seconds, without failing; callers
        // assert afterwards.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
    }

    /**
     * Takes alternating keys and values, e.g. map("name", "x") gives {name=x}; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    static Map<String, Object> map(String... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2)
            map.put(pairs[i], pairs[i + 1]);
        return map;
    }

    static void user(String mining) {
        // Replaces the whole user document, so each caller starts from exactly this balance.
        USER.set(map("name", "Ann", "mining", mining, "minWithdrawal", "0.00500000"));
    }

    /** The dashboard on a user with this balance, once it has started its mining service. */
    static MainActivity dashboard(String mining, PlayBillingService billing) throws InterruptedException {
        user(mining);
        bind(billing);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> miningService() != null);
        return activity;
    }

    static String miningService() {
        // Returns the class name of the first started service with an explicit component, or null
        // if none has been started.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (intent.getComponent() != null)
                return intent.getComponent().getClassName();
        }
        return null;
    }

    static String nextActivity() {
        // Each call consumes one started activity, so successive calls return activities in the
        // order they were started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Each row's texts of the given views, joined by a space, after a layout pass. */
    static List<String> rows(RecyclerView list, int... ids) {
        // Measures and lays out the list on a 1080 by 1920 area so each row gets a view holder;
        // without a layout pass, findViewHolderForAdapterPosition would find none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            StringBuilder row = new StringBuilder();
            // A space goes only between texts already in the row: message and time give "Welcome
            // 10:00", and an empty first text adds no leading space.
            for (int id : ids)
                row.append(row.length() > 0 ? " " : "").append(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText());
            rows.add(row.toString());
        }
        return rows;
    }
}
