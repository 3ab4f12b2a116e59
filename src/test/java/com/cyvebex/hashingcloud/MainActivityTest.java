/*
 * Checks the dashboard: the shown balance and the static instance, which mining service billing
 * chooses, where each grid item leads, and that credits add up exactly while the user's other
 * fields are kept.
 */
package com.cyvebex.hashingcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.GridView;

import com.android.vending.billing.PlayBillingService;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void dashboardShowsTheBalanceStartsMiningAndOpensEachItem() throws Exception {
        // This billing service owns nothing, so StandardService is expected.
        MainActivity activity = Host.dashboard("0.00001000", new PlayBillingService());
        assertSame(activity, MainActivity.instance);
        assertEquals("0.00001000", activity.txtMining.getText().toString());
        assertEquals(StandardService.class.getName(), Host.miningService());

        GridView grid = activity.findViewById(R.id.gridView);
        // Items 0 and 1 have no fragment and start activities; item 2 puts its fragment into the
        // container once the looper runs.
        grid.performItemClick(null, 0, 0);
        assertEquals(WalletActivity.class.getName(), Host.nextActivity());
        grid.performItemClick(null, 1, 1);
        assertEquals(UpgradeAccount.class.getName(), Host.nextActivity());
        grid.performItemClick(null, 2, 2);
        Host.idle();
        assertEquals("Invite Friends", activity.getSupportActionBar().getTitle());
        // The fragment's view must sit directly inside the container view.
        View invite = activity.getFragmentManager().findFragmentById(R.id.container).getView();
        assertEquals(R.id.container, ((View) invite.getParent()).getId());
    }

    @Test
    public void goldSubscriberGetsTheGoldService() throws Exception {
        PlayBillingService billing = new PlayBillingService();
        // The test expects R.string.gold_sub to name this owned product, which makes the gold
        // check pass.
        billing.own("gold_sub");
        Host.dashboard("0.00000000", billing);
        assertEquals(GoldService.class.getName(), Host.miningService());
    }

    @Test
    public void creditsAddExactlyAndKeepTheUsersOtherFields() throws Exception {
        MainActivity activity = Host.dashboard("0.00000000", new PlayBillingService());
        // 25000 credits of 0.00000020 sum to exactly 0.00500000, the minimum withdrawal;
        // BigDecimal keeps the sum exact.
        for (int i = 0; i < 25000; i++)
            activity.speedTwenty();
        assertEquals("0.00500000", activity.txtMining.getText().toString());
        activity.speedFifty();
        assertEquals("0.00500050", activity.txtMining.getText().toString());
        // Reads the stored document to confirm that the merge wrote the balance and kept the name.
        DocumentSnapshot user = Host.USER.get().getResult();
        assertEquals("0.00500050", user.getString("mining"));
        assertEquals("Ann", user.getString("name"));
    }
}
