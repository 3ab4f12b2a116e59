/*
 * Shows Firestore documents as a RecyclerView list of message and time rows. The FirebaseUI base
 * class maps each document to UpgradAccountItems and tracks changes, onCreateViewHolder inflates a
 * row, and onBindViewHolder fills its two text views.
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

public class UpgradeAccountAdapter extends FirestoreRecyclerAdapter<UpgradAccountItems, UpgradeAccountAdapter.UpgradeAccountHolder> {


    public UpgradeAccountAdapter(@NonNull FirestoreRecyclerOptions<UpgradAccountItems> options) {
        super(options);
    }

    @Override
    protected void onBindViewHolder(@NonNull UpgradeAccountHolder holder, int position, @NonNull UpgradAccountItems model){
        holder.textViewMessage.setText(model.getMessage());
        holder.textViewTime.setText(model.getTime());

    }

    @NonNull
    @Override
    public UpgradeAccountHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.upgrad_account_item,
                parent, false);
        return new UpgradeAccountHolder(v);
    }

    /**
     * Caches the two text views once per inflated row, so binding a recycled row does no further
     * lookups.
     */
    class UpgradeAccountHolder extends RecyclerView.ViewHolder{
        TextView textViewMessage;
        TextView textViewTime;


        public UpgradeAccountHolder(View itemView) {

            super(itemView);
            textViewMessage = itemView.findViewById(R.id.freeSignalMessage);
            textViewTime = itemView.findViewById(R.id.freeSignalTime);


        }
    }

    /**
     * Deletes the Firestore document behind the row. The list changes only when the live query
     * reports the removal, which needs the adapter to be listening.
     */
    public void deleteItem(int position){
        getSnapshots().getSnapshot(position).getReference().delete();
    }
}
