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

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {
    private final CollectionReference history = FirebaseFirestore.getInstance().collection("payment_history");

    @Before
    public void emptyHistory() {
        for (String id : new String[] {"a", "b", "c", "local-user"})
            history.document(id).delete();
    }

    private WalletActivity wallet(String mining) {
        Host.user(mining);
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        Host.idle();
        return activity;
    }

    private static java.util.List<String> rows(WalletActivity activity) {
        Host.idle();
        return Host.rows((RecyclerView) activity.findViewById(R.id.recycler), R.id.txt_name, R.id.txt_time, R.id.txt_amount);
    }

    @Test
    public void walletShowsTheBalanceAndTheLiveHistoryNewestFirst() {
        history.document("a").set(Host.map("name", "Ann", "date", "2024-01", "amount", "0.005", "status", "paid"));
        history.document("b").set(Host.map("name", "Bob", "date", "2024-03", "amount", "0.006", "status", "pending"));
        WalletActivity activity = wallet("0.00001000");
        assertEquals("0.00001000", activity.currentBalance.getText().toString());
        assertEquals(Arrays.asList("Bob 2024-03 Balance: 0.006 BTC", "Ann 2024-01 Balance: 0.005 BTC"), rows(activity));

        history.document("c").set(Host.map("name", "Cid", "date", "2024-02", "amount", "0.007"));
        history.document("b").set(Host.map("name", "Bob", "date", "2023-12", "amount", "0.006"));
        assertEquals(Arrays.asList("Cid 2024-02 Balance: 0.007 BTC", "Ann 2024-01 Balance: 0.005 BTC",
                "Bob 2023-12 Balance: 0.006 BTC"), rows(activity));

        RecyclerView list = activity.findViewById(R.id.recycler);
        ((PaymentHistoryAdapter) list.getAdapter()).deleteItem(0);
        assertFalse(history.document("c").get().getResult().exists());
        assertEquals(Arrays.asList("Ann 2024-01 Balance: 0.005 BTC", "Bob 2023-12 Balance: 0.006 BTC"), rows(activity));
    }

    @Test
    public void withdrawalNeedsAnAddressAndTheMinimumBalance() {
        WalletActivity activity = wallet("0.00500000");
        activity.btnWidthdrawalPayment.performClick();
        Host.idle();
        assertEquals("Please enter your BitCoin Wallet Address", activity.edtWalletAddress.getError().toString());
        assertFalse(history.document("local-user").get().getResult().exists());

        activity.edtWalletAddress.setText("1BoatSLRHtKNngkdXEeobR76b53LETtpyT");
        activity.btnWidthdrawalPayment.performClick();
        Host.idle();
        DocumentSnapshot request = history.document("local-user").get().getResult();
        assertEquals("1BoatSLRHtKNngkdXEeobR76b53LETtpyT", request.getString("wallet_address"));
        assertEquals("0.00500000", request.getString("amount"));
        assertEquals("Ann", request.getString("name"));
        assertEquals("pending", request.getString("status"));
        assertEquals(Collections.singletonList("Ann " + request.getString("date") + " Balance: 0.00500000 BTC"), rows(activity));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("First Upgrade Your Account"));
        history.document("local-user").delete();

        WalletActivity poor = wallet("0.00499999");
        poor.edtWalletAddress.setText("1BoatSLRHtKNngkdXEeobR76b53LETtpyT");
        poor.btnWidthdrawalPayment.performClick();
        Host.idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sorry! Please first complete your MinWithdrawal", shadowOf(dialog).getMessage().toString());
        assertFalse(history.document("local-user").get().getResult().exists());
    }
}
