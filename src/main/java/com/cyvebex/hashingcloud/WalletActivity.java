/*
 * Shows the signed-in user's mining balance and withdrawal history, and lets them file a
 * withdrawal request. onCreate builds the history list from a live Firestore query and reads the
 * user's document once to show the balance. It also wires the button, which re-reads that document
 * and checks the balance against its minimum-withdrawal field. If the balance qualifies, the
 * button writes a pending record to payment_history carrying the uid and a timestamp, which are
 * what the history query filters and sorts on, so the record appears at the top. The adapter
 * listens only between onStart and onStop.
 */
package com.cyvebex.hashingcloud;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bestsoft32.tt_fancy_gif_dialog_lib.TTFancyGifDialog;
import com.bestsoft32.tt_fancy_gif_dialog_lib.TTFancyGifDialogListener;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.cyvebex.hashingcloud.Adapter.PaymentHistoryAdapter;
import com.cyvebex.hashingcloud.Adapter.PaymentHistoryItems;
import com.cyvebex.hashingcloud.Adapter.UserItems;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class WalletActivity extends AppCompatActivity {

    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    private PaymentHistoryAdapter adapter;
    /**
     * This is evaluated when the activity object is constructed, so a user must already be signed
     * in. The uid keys both the user's document and the history filter.
     */
    String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
    DocumentReference docRef = db.collection("users").document(uid);
    /**
     * The same map is reused for every request. Each qualifying click puts the same seven keys, so
     * each write carries the latest values.
     */
    private Map<String, Object> paymentHistroyMap = new HashMap<>();
    private CollectionReference paymentHistoryRef = db.collection("payment_history");
    EditText edtWalletAddress;
    Button btnWidthdrawalPayment;
    String dateTime;
    TextView currentBalance,minWidthdrawal;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_wallet);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.black));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Withdrawal Payment");

        btnWidthdrawalPayment = findViewById(R.id.btnWidthdrawalPayment);
         currentBalance=findViewById(R.id.currentBalance);

        edtWalletAddress = findViewById(R.id.edtWalletAddress);
        edtWalletAddress.requestFocus();

        // Must run in onCreate, because onStart calls startListening on the adapter created here.
        setUpRecyclerView();

        // A one-off read, not a listener, so the displayed balance stays as loaded while the
        // activity lives.
        docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {

                    DocumentSnapshot documentSnapshot = task.getResult();
                    UserItems userItems = documentSnapshot.toObject(UserItems.class);

                    currentBalance.setText(userItems.getMining());
                }
            }
        });


        btnWidthdrawalPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String  walletAddress = edtWalletAddress.getText().toString();

                // Fetches the user document again so the check uses the current balance and
                // minimum rather than the values shown at startup.
                docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            //Convert the document to our UserItems object
                            DocumentSnapshot documentSnapshot = task.getResult();

                             final UserItems userItems = documentSnapshot.toObject(UserItems.class);
                             // Both balance fields are stored as strings and parsed with
                             // Float.parseFloat for the comparison.
                             final String mining=documentSnapshot.getString("mining");
                            final String minMining= documentSnapshot.getString("minWithdrawal");
                            float balance=Float.parseFloat(mining);

                            //Get Time and Date
                            Calendar cdate = Calendar.getInstance();
                            // Formats the request time for display as weekday name, two-digit day,
                            // short month, four-digit year and 12-hour time with AM/PM. The raw
                            // Date goes separately into timestamp.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, dd-MMM-yyyy hh:mm:ss a");
                            dateTime = dateFormat.format(cdate.getTime());

                            // An empty address stops the request: the field shows an error and
                            // regains focus, and the keyboard is forced visible.
                            if (walletAddress.isEmpty()) {
                                edtWalletAddress.setError("Please enter your BitCoin Wallet Address");
                                edtWalletAddress.requestFocus();
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                            } else {

                                // Passes when the balance string equals the minimum string or the
                                // parsed balance exceeds it. For example, mining 0.010 with
                                // minWithdrawal 0.005 passes because 0.010 > 0.005, while 0.004
                                // fails both tests and goes to the dialog.
                                if (mining.equals(minMining) || balance > Float.parseFloat(minMining)) {
                                    paymentHistroyMap.put("wallet_address", edtWalletAddress.getText().toString());
                                    // The whole current balance is recorded as the amount. The
                                    // user document's balance is not changed here.
                                    paymentHistroyMap.put("amount", userItems.getMining());
                                    paymentHistroyMap.put("date", dateTime);
                                    paymentHistroyMap.put("name", userItems.getName());
                                    paymentHistroyMap.put("status", "pending");
                                    paymentHistroyMap.put("uid", uid);
                                    // Stored as a Date, so the history query orders records by
                                    // time rather than by the formatted text.
                                    paymentHistroyMap.put("timestamp", cdate.getTime());

                                    FirebaseFirestore.getInstance().collection("payment_history").document().set(paymentHistroyMap).addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            Toasty.success(WalletActivity.this, "First Upgrade Your Account Then Your payment has been approved by our team with in 24 Hrs", Toast.LENGTH_LONG).show();
                                        }
                                    });


                                } else {
                                    // Shown when the balance is below the minimum; the positive
                                    // button's handler is empty.
                                    new TTFancyGifDialog.Builder(WalletActivity.this)
                                            .setTitle("Withdraw Amount")
                                            .setMessage("Sorry! Please first complete your MinWithdrawal")

                                            .setPositiveBtnText("Ok")
                                            .setPositiveBtnBackground("#22b573")

                                            .setNegativeBtnText("Cancel")
                                            .setNegativeBtnBackground("#c1272d")

                                            .setGifResource(R.drawable.gif)

                                            .isCancellable(true)
                                            .OnPositiveClicked(new TTFancyGifDialogListener() {
                                                @Override
                                                public void OnClick() {

                                                }
                                            })

                                            .build();

                                }
                            }

                        }
                    }
                });

            }
        });


    }

    private void setUpRecyclerView() {

        // Limits the list to this user's records, newest first. Firestore needs a composite index
        // on uid and timestamp for an equality filter combined with an order on another field.
        Query query = paymentHistoryRef.whereEqualTo("uid", uid).orderBy("timestamp", Query.Direction.DESCENDING);

        FirestoreRecyclerOptions<PaymentHistoryItems> options =
                new FirestoreRecyclerOptions.Builder<PaymentHistoryItems>()
                        .setQuery(query, PaymentHistoryItems.class)
                        .build();

        adapter = new PaymentHistoryAdapter(options);

        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaches the snapshot listener so the list fills and tracks changes while visible.
        // stopListening in onStop detaches it, so no updates arrive in the background.
        adapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.stopListening();

    }



}
