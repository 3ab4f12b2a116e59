/*
 * Tests the upgrade screen and its messages adapter. The first test records each buy request the
 * billing service receives. It checks that the four buttons ask for four distinct subscription
 * products in order, and that each request ends in a logged billing error rather than a purchase.
 * The second test fills a messages collection, binds UpgradeAccountAdapter to a query ordered by
 * time and checks the rows. It then deletes the first row through the adapter and checks both the
 * list and the stored document.
 */
package com.cyvebex.hashingcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.PlayBillingService;
import com.cyvebex.hashingcloud.Adapter.UpgradAccountItems;
import com.cyvebex.hashingcloud.Adapter.UpgradeAccountAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpgradeAccountTest {
    @Test
    public void eachButtonSubscribesToItsOwnProductAndEndsInABillingError() {
        final List<String> asked = new ArrayList<>();
        // Overrides getBuyIntent to record the product and its type before giving the normal
        // reply.
        Host.bind(new PlayBillingService() {
            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                asked.add(sku + " " + type);
                return super.getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
            }
        });
        UpgradeAccount activity = Robolectric.buildActivity(UpgradeAccount.class).setup().get();
        Host.idle();
        // The buttons are clicked in the order that the asserted list expects.
        for (int id : new int[] {R.id.btnStandard, R.id.btnPlatinum, R.id.btnGold, R.id.btnDiamond})
            activity.findViewById(id).performClick();
        assertEquals(Arrays.asList("bronze_sub subs", "platinum_sub subs", "gold_sub subs", "all_in_one subs"), asked);
        List<String> logged = new ArrayList<>();
        // The test expects the upgrade screen to log its billing callbacks under the tag
        // MainActivity.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity"))
            logged.add(item.msg);
        // One error per click: four clicks give four "onBillingError: " lines.
        assertEquals(4, Collections.frequency(logged, "onBillingError: "));
        assertFalse(logged.contains("onProductPurchased: "));
    }

    @Test
    public void messagesAdapterShowsAQuerysDocumentsAndDeletesOne() {
        CollectionReference messages = FirebaseFirestore.getInstance().collection("messages");
        messages.document("m1").set(Host.map("message", "Welcome", "time", "10:00"));
        messages.document("m2").set(Host.map("message", "Gold is live", "time", "11:00"));
        UpgradeAccountAdapter adapter = new UpgradeAccountAdapter(new FirestoreRecyclerOptions.Builder<UpgradAccountItems>()
                .setQuery(messages.orderBy("time", Query.Direction.ASCENDING), UpgradAccountItems.class).build());
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        // Rows appear only after startListening, once the looper has delivered the query's
        // results.
        adapter.startListening();
        Host.idle();
        assertEquals(Arrays.asList("Welcome 10:00", "Gold is live 11:00"), Host.rows(list, R.id.freeSignalMessage, R.id.freeSignalTime));

        // Deleting position 0 removes document m1, and the listener then drops its row.
        adapter.deleteItem(0);
        Host.idle();
        assertEquals(Collections.singletonList("Gold is live 11:00"), Host.rows(list, R.id.freeSignalMessage, R.id.freeSignalTime));
        assertFalse(messages.document("m1").get().getResult().exists());
        adapter.stopListening();
    }
}
