/*
 * Shows the dashboard: a three-item menu grid and the balance, read once from the user's Firestore
 * document. Only after that read succeeds is a BillingProcessor created, and its
 * onBillingInitialized callback checks the gold subscription and starts GoldService or
 * StandardService in the foreground. The running service credits the balance through speedTwenty
 * or speedFifty, which add a fixed amount to the in-memory BigDecimal, show it with eight decimals
 * and merge it into the same document. Because the service is started only after the read, mining
 * is already set when credits begin.
 */
package com.cyvebex.hashingcloud;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.cyvebex.hashingcloud.Adapter.GridAdapter;
import com.cyvebex.hashingcloud.Adapter.GridItem;
import com.cyvebex.hashingcloud.Adapter.SaveMiningItem;
import com.cyvebex.hashingcloud.Adapter.UserItems;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Dashboard. Shows the mining balance and the menu grid, and once the balance is known starts the mining service
 * that the user's subscription gives, which credits the balance through speedTwenty or speedFifty.
 */
public class MainActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    /**
     * Assigned in onCreate, so it refers to the most recently created dashboard.
     */
    public static MainActivity instance;
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Resolved when the activity object is built, before onCreate, so a user must already be
     * signed in; docRef below is built from it.
     */
    String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
    DocumentReference docRef = db.collection("users").document(uid);
    private BillingProcessor bp;
    /**
     * Running balance; null until the document read succeeds, and every credit is added to it in
     * exact decimal.
     */
    private BigDecimal mining;
    TextView txtMining;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.black));
        setSupportActionBar(toolbar);

        txtMining = findViewById(R.id.txtMining);

        // Positions matter: the click handler opens WalletActivity for position 0 and
        // UpgradeAccount for any other item without a fragment, so reordering items or adding
        // another null-fragment item changes where clicks go.
        final ArrayList<GridItem> gridItems = new ArrayList<>();
        gridItems.add(new GridItem(R.drawable.icon, "Wallet", null));
        gridItems.add(new GridItem(R.drawable.icon, "Upgrade Account", null));
        gridItems.add(new GridItem(R.drawable.icon, "Invite Friends", new FragmentInviteFriends()));

        GridView gridView = findViewById(R.id.gridView);
        gridView.setAdapter(new GridAdapter(this, gridItems));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fragment fragment = gridItems.get(position).getFragment();
                if (fragment != null) {
                    // Replaces the container's content and records the change on the back stack,
                    // so Back returns to the dashboard.
                    getFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
                } else {
                    startActivity(new Intent(MainActivity.this, position == 0 ? WalletActivity.class : UpgradeAccount.class));
                }
            }
        });

        // Reads the user document once; if the read fails, nothing is shown and billing, and with
        // it mining, never starts.
        docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    UserItems userItems = task.getResult().toObject(UserItems.class);
                    // Parsed from the stored string so later sums stay exact; the text view shows
                    // the stored string unchanged, e.g. "0.00001000".
                    mining = new BigDecimal(userItems.getMining());
                    txtMining.setText(userItems.getMining());

                    // Binds the billing service; onBillingInitialized then starts the mining service.
                    bp = new BillingProcessor(MainActivity.this, getResources().getString(R.string.play_console_license_key), MainActivity.this);
                }
            }
        });
    }

    public void speedTwenty() {
        addMining("0.00000020");
    }

    public void speedFifty() {
        addMining("0.00000050");
    }

    /**
     * Adds in BigDecimal, so repeated tiny credits don't drift: 25000 calls of speedTwenty from
     * zero give exactly 0.00500000. setScale(8) keeps the eight-decimal form used in storage, e.g.
     * 0.0000002 plus 0.0000005 shows as 0.00000070.
     */
    private void addMining(String amount) {
        mining = mining.add(new BigDecimal(amount));
        String value = mining.setScale(8).toPlainString();
        txtMining.setText(value);
        // With merge, fields that SaveMiningItem doesn't carry, such as name, keep their stored
        // values.
        docRef.set(new SaveMiningItem(value), SetOptions.merge());
    }

    @Override
    public void onBillingInitialized() {
        // Owned purchases are loaded before isSubscribed so the check sees current subscriptions;
        // any other subscription, or none, falls back to StandardService.
        bp.loadOwnedPurchasesFromGoogle();
        Class<?> service = bp.isSubscribed(getResources().getString(R.string.gold_sub)) ? GoldService.class : StandardService.class;
        // Started as a foreground service, which must then post its notification; the service
        // tests check that notification.
        ContextCompat.startForegroundService(this, new Intent(this, service));
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onDestroy() {
        // bp stays null when the document read failed or hasn't finished, so only a processor that
        // was created is released.
        if (bp != null)
            bp.release();

        super.onDestroy();
    }
}
