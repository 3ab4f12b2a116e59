/*
 * Runs the sign-up step. On start it reads the user's document and goes straight to the dashboard
 * if the document exists. Otherwise the Next button writes a new document with the typed name, a
 * zero balance and the minimum withdrawal, and moves on once the write succeeds. Both paths end in
 * openMain, which finishes this screen.
 */
package com.cyvebex.hashingcloud;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-up step. Creates the user's document with the typed name and an empty balance, then opens the dashboard.
 * A user whose document exists goes straight on.
 */
public class StepActivity extends AppCompatActivity {
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
    DocumentReference docRef = db.collection("users").document(uid);
    private Map<String, Object> userMap = new HashMap<>();
    EditText edtName;
    Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step);

        edtName = findViewById(R.id.edtName);
        btnNext = findViewById(R.id.btnNext);

        // This read runs alongside the form; a failed read, or a missing document, leaves the user
        // on the form.
        docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful() && task.getResult().exists())
                    openMain();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edtName.getText().toString();
                // Only an empty name is refused; a name of spaces is accepted as typed.
                if (name.isEmpty()) {
                    edtName.setError("Please enter your name");
                    edtName.requestFocus();
                    return;
                }
                // Amounts are stored as eight-decimal strings, the form MainActivity parses into a
                // BigDecimal.
                userMap.put("name", name);
                userMap.put("mining", "0.00000000");
                userMap.put("minWithdrawal", "0.00500000");
                // set replaces any existing document; openMain waits for success, so a failed
                // write leaves the user on this screen.
                docRef.set(userMap).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        openMain();
                    }
                });
            }
        });
    }

    /**
     * finish takes this step off the back stack, so Back from the dashboard doesn't return to it.
     */
    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
