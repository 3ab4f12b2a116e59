/*
 * Tests the wallet screen against the payment_history collection. It checks the balance shown from
 * the user's document, and a history list limited to the current user, ordered newest first and
 * kept live as requests are added, replaced and deleted. It also checks that a withdrawal request
 * needs an address and a balance of at least 0.00500000.
 */
package com.cyvebex.hashingcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvebex.hashingcloud.Adapter.PaymentHistoryAdapter;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {
    private final CollectionReference history = FirebaseFirestore.getInstance().collection("payment_history");

    @Before
    public void emptyHistory() {
        // Only these four ids are ever written here, so deleting them before each test removes
        // every request a test could see.
        for (String id : new String[] {"a", "b", "c", "d"})
            history.document(id).delete();
    }

    /** A request of the given user, made on the given day and shown with the given date. */
    private void request(String id, String uid, String name, String date, int day, String amount) {
        Map<String, Object> request = Host.map("uid", uid, "name", name, "date", date, "amount", amount);
        // The day count becomes milliseconds since the epoch, so a larger day is newer; the
        // expected orders follow this timestamp, not the date text, which is only displayed.
        request.put("timestamp", new Date(day * 86400000L));
        history.document(id).set(request);
    }

    /**
     * Writes the user with this balance before building the wallet, then runs the looper so the
     * document read and the query results arrive.
     */
    private WalletActivity wallet(String mining) {
        Host.user(mining);
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        Host.idle();
        return activity;
    }

    private static java.util.List<String> rows(WalletActivity activity) {
        Host.idle();
        // Each row joins the name, the date text and the amount text.
        return Host.rows((RecyclerView) activity.findViewById(R.id.recycler), R.id.txt_name, R.id.txt_time, R.id.txt_amount);
    }

    @Test
    public void walletShowsTheBalanceAndTheUsersOwnLiveHistoryNewestFirst() {
        request("a", "local-user", "Ann", "Wed 03-Jan", 3, "0.005");
        request("b", "local-user", "Ann", "Fri 05-Jan", 5, "0.006");
        // A request under another uid must not appear in the list.
        request("d", "other-user", "Bob", "Sat 06-Jan", 6, "0.009");
        WalletActivity activity = wallet("0.00001000");
        assertEquals("0.00001000", activity.currentBalance.getText().toString());
        // Newest first: day 5 is listed above day 3.
        assertEquals(Arrays.asList("Ann Fri 05-Jan Balance: 0.006 BTC", "Ann Wed 03-Jan Balance: 0.005 BTC"), rows(activity));

        // Adding day 4 and moving b back to day 2 reorders the live list to c, a, b.
        request("c", "local-user", "Ann", "Thu 04-Jan", 4, "0.007");
        request("b", "local-user", "Ann", "Tue 02-Jan", 2, "0.006");
        assertEquals(Arrays.asList("Ann Thu 04-Jan Balance: 0.007 BTC", "Ann Wed 03-Jan Balance: 0.005 BTC",
                "Ann Tue 02-Jan Balance: 0.006 BTC"), rows(activity));

        RecyclerView list = activity.findViewById(R.id.recycler);
        ((PaymentHistoryAdapter) list.getAdapter()).deleteItem(0);
        // Deleting through the adapter removes the stored document itself.
        assertFalse(history.document("c").get().getResult().exists());
        assertEquals(Arrays.asList("Ann Wed 03-Jan Balance: 0.005 BTC", "Ann Tue 02-Jan Balance: 0.006 BTC"), rows(activity));
    }

    @Test
    public void withdrawalNeedsAnAddressAndTheMinimumBalance() {
        WalletActivity activity = wallet("0.00500000");
        // With no address, the field shows an error and no request is written.
        activity.btnWidthdrawalPayment.performClick();
        Host.idle();
        assertEquals("Please enter your BitCoin Wallet Address", activity.edtWalletAddress.getError().toString());
        assertTrue(rows(activity).isEmpty());

        activity.edtWalletAddress.setText("1BoatSLRHtKNngkdXEeobR76b53LETtpyT");
        activity.btnWidthdrawalPayment.performClick();
        Host.idle();
        // The new request carries the whole balance as its amount, the user's name and a pending
        // status.
        PaymentHistoryAdapter requests = (PaymentHistoryAdapter) ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter();
        DocumentSnapshot request = requests.getSnapshots().getSnapshot(0);
        assertEquals("1BoatSLRHtKNngkdXEeobR76b53LETtpyT", request.getString("wallet_address"));
        assertEquals("0.00500000", request.getString("amount"));
        assertEquals("Ann", request.getString("name"));
        assertEquals("pending", request.getString("status"));
        assertEquals(Collections.singletonList("Ann " + request.getString("date") + " Balance: 0.00500000 BTC"), rows(activity));
        // After a successful request, a toast starting with the upgrade prompt is also expected.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("First Upgrade Your Account"));
        // A second request keeps the first.
        activity.btnWidthdrawalPayment.performClick();
        assertEquals(2, rows(activity).size());
        // Deletes the higher position first, so index 0 still refers to the remaining request.
        requests.deleteItem(1);
        requests.deleteItem(0);

        // One unit below the minimum at the eighth decimal: 0.00499999 is less than 0.00500000, so
        // a dialog refuses the request and nothing is written.
        WalletActivity poor = wallet("0.00499999");
        poor.edtWalletAddress.setText("1BoatSLRHtKNngkdXEeobR76b53LETtpyT");
        poor.btnWidthdrawalPayment.performClick();
        Host.idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sorry! Please first complete your MinWithdrawal", shadowOf(dialog).getMessage().toString());
        assertTrue(rows(poor).isEmpty());
    }
}
