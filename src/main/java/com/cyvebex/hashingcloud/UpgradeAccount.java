/*
 * Shows four subscription buttons and starts Google Play subscription purchases through a
 * BillingProcessor. onCreate sets up the toolbar, creates and initializes the processor, and gives
 * each button a handler. Each handler reads a product id from string resources, fetches that
 * product's current transaction details and calls subscribe when subscription updates are
 * supported. The processor answers through the IBillingHandler callbacks, which only log, and
 * needs onActivityResult forwarded to it. onDestroy releases it.
 */
package com.cyvebex.hashingcloud;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.cyvebex.hashingcloud.Adapter.UpgradeAccountAdapter;

public class UpgradeAccount extends AppCompatActivity  implements BillingProcessor.IBillingHandler {
    /**
     * Obtained when the activity is constructed.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    Button btnStandard,btnPlatinum,btnGold,btnDiamond;
    TextView barCode1,barCode2,barCode3,barCode4;
    Fragment fragment;
    Button btnPayBtcStandard,btnPayGoogleStandard,btnPayBtcPlatinum,btnPayGooglePlatinum,btnPayBtcGold,btnPayGoogleGold,btnPayBtcAll,btnPayGoogleAll;
    FragmentTransaction fragmentTransaction;
    private UpgradeAccountAdapter adapter;
    private BillingProcessor bp;
    /**
     * Holds only the most recent lookup: every button click and each lookup in
     * onBillingInitialized overwrites it. It is null until the first lookup.
     */
    private TransactionDetails purchaseTransactionDetails = null;
    AlertDialog.Builder dialogBuilder;
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_upgrade_account);

        // Connect toolbar to Upgrade Account
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.black));
        setSupportActionBar(toolbar);
        // setSupportActionBar must come first, or getSupportActionBar returns null here.
        getSupportActionBar().setTitle("Upgrade Account");

        btnStandard = findViewById(R.id.btnStandard);
        btnPlatinum = findViewById(R.id.btnPlatinum);
        btnGold = findViewById(R.id.btnGold);
        btnDiamond = findViewById(R.id.btnDiamond);

        FirebaseAuth.getInstance().getCurrentUser().getUid();

        // The third argument makes this activity the billing handler, so the callbacks below
        // arrive here.
        bp =  new BillingProcessor(this,getResources().getString(R.string.play_console_license_key), this);
        // Starts connecting to the billing service. onBillingInitialized is called once it
        // connects.
        bp.initialize();

        // Subscribes to the product named by R.string.bronze_sub.
        btnStandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String productId = getResources().getString(R.string.bronze_sub);
                purchaseTransactionDetails = bp.getSubscriptionTransactionDetails(productId);
                boolean isValid = true;
                // isValid only mirrors isSubscriptionUpdateSupported. When that is false, no
                // purchase flow starts and only a debug line is logged.
                if (bp.isSubscriptionUpdateSupported()) {
                    isValid = true;
                } else {
                    isValid = false;
                }

                if (isValid){
                    // Opens the Play purchase screen. Its result returns through onActivityResult
                    // and then onProductPurchased or onBillingError.
                    bp.subscribe(UpgradeAccount.this,productId);
                }else {
                    Log.d("UpgradeActivity", "onBillingInitialized: Subscription updated is not supported");
                }
            }
        });

        // Same flow as the first button, for R.string.platinum_sub.
        btnPlatinum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String productId = getResources().getString(R.string.platinum_sub);
                purchaseTransactionDetails = bp.getSubscriptionTransactionDetails(productId);
                boolean isValid = true;
                if (bp.isSubscriptionUpdateSupported()) {
                    isValid = true;
                } else {
                    isValid = false;
                }

                if (isValid){
                    bp.subscribe(UpgradeAccount.this,productId);
                }else {
                    Log.d("UpgradeActivity", "onBillingInitialized: Subscription updated is not supported");
                }
            }
        });

        // Same flow, for R.string.gold_sub.
        btnGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String productId = getResources().getString(R.string.gold_sub);
                purchaseTransactionDetails = bp.getSubscriptionTransactionDetails(productId);
                boolean isValid = true;
                if (bp.isSubscriptionUpdateSupported()) {
                    isValid = true;
                } else {
                    isValid = false;
                }

                if (isValid){
                    bp.subscribe(UpgradeAccount.this,productId);
                }else {
                    Log.d("UpgradeActivity", "onBillingInitialized: Subscription updated is not supported");
                }
            }
        });

        // Same flow, for R.string.all_in_one.
        btnDiamond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String productId = getResources().getString(R.string.all_in_one);
                purchaseTransactionDetails = bp.getSubscriptionTransactionDetails(productId);
                boolean isValid = true;
                if (bp.isSubscriptionUpdateSupported()) {
                    isValid = true;
                } else {
                    isValid = false;
                }

                if (isValid){
                    bp.subscribe(UpgradeAccount.this,productId);
                }else {
                    Log.d("UpgradeActivity", "onBillingInitialized: Subscription updated is not supported");
                }
            }
        });
    }

    /**
     * True only when details were found and carry purchase info. A null for either gives false.
     */
    private boolean hasSubscription(){
        if (purchaseTransactionDetails != null && purchaseTransactionDetails.purchaseInfo != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBillingInitialized() {
        Log.d("MainActivity", "onBillingInitialized: ");
        String productStandard = getResources().getString(R.string.standard_sub);
        String productPlatinum = getResources().getString(R.string.platinum_sub);
        String productGold = getResources().getString(R.string.gold_sub);
        String productAllInOne = getResources().getString(R.string.all_in_one);
        // Each lookup overwrites the field, so after these four lines only the all_in_one details
        // remain.
        purchaseTransactionDetails = bp.getSubscriptionTransactionDetails(productStandard);
        purchaseTransactionDetails = bp.getSubscriptionTransactionDetails(productPlatinum);
        purchaseTransactionDetails = bp.getSubscriptionTransactionDetails(productGold);
        purchaseTransactionDetails = bp.getSubscriptionTransactionDetails(productAllInOne);
        // Reloads owned purchases from Google Play after the lookups above have already run.
        bp.loadOwnedPurchasesFromGoogle();

        // Here hasSubscription reports only on the all_in_one details left by the last lookup.
        hasSubscription();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Purchases are only logged; neither the screen nor the stored details change.
        Log.d("MainActivity", "onProductPurchased: ");
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.d("MainActivity", "onPurchaseHistoryRestored: ");
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Only the method name is logged, not the error code or cause.
        Log.d("MainActivity", "onBillingError: ");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true when the result belongs to a billing request. Any
        // other result goes to the superclass.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // release disconnects the processor from the billing service. The null check covers a
        // destroy before onCreate built the processor.
        if (bp != null)
            bp.release();

        super.onDestroy();
    }
}
