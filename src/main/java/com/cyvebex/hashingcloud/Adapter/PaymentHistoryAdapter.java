/*
 * Binds Firestore query results to a RecyclerView of withdrawal records. The FirebaseUI base class
 * keeps the snapshots in sync and maps each document to PaymentHistoryItems. onCreateViewHolder
 * inflates a row and caches its text views in a holder, and onBindViewHolder copies the record's
 * fields into them. deleteItem removes the underlying document, so the row disappears through the
 * same live query rather than by local removal.
 */
package com.cyvebex.hashingcloud.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.cyvebex.hashingcloud.R;

public class PaymentHistoryAdapter extends FirestoreRecyclerAdapter<PaymentHistoryItems,PaymentHistoryAdapter.PaymentHistoryHolder> {


    public PaymentHistoryAdapter(@NonNull FirestoreRecyclerOptions<PaymentHistoryItems> options) {
        super(options);
    }

    @Override
    protected void onBindViewHolder(@NonNull PaymentHistoryHolder holder, int position, @NonNull PaymentHistoryItems model){
        holder.textViewName.setText(model.getName());
        holder.textViewDate.setText(model.getDate());
        holder.textViewWalletAddress.setText(model.getWallet_address());
        holder.textViewStatus.setText(model.getStatus());
        // The stored amount is wrapped in a fixed prefix and suffix, so an amount of 0.01 appears
        // as Balance: 0.01 BTC.
        holder.textViewAmount.setText("Balance: "+model.getAmount()+" BTC");

    }

    @NonNull
    @Override
    public PaymentHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's layout parameters apply while
        // leaving the attaching to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_history_items,
                parent, false);
        return new PaymentHistoryHolder(v);
    }

    class PaymentHistoryHolder extends RecyclerView.ViewHolder{
        TextView textViewName;
        TextView textViewAmount;
        TextView textViewDate;
        TextView textViewStatus;
        TextView textViewWalletAddress;


        public PaymentHistoryHolder(View itemView) {

            super(itemView);
            textViewName = itemView.findViewById(R.id.txt_name);
            textViewAmount = itemView.findViewById(R.id.txt_amount);
            textViewDate = itemView.findViewById(R.id.txt_time);
            textViewStatus = itemView.findViewById(R.id.txt_status);
            textViewWalletAddress = itemView.findViewById(R.id.txt_wallet_address);

        }
    }

    public void deleteItem(int position){
        getSnapshots().getSnapshot(position).getReference().delete();
    }
}
