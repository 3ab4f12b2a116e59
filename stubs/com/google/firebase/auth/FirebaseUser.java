// Part of the Firebase Auth stand-in (see FirebaseAuth): the signed-in user.
package com.google.firebase.auth;

public class FirebaseUser {
    public String getUid() {
        // A fixed uid, where Firebase gives each account its own.
        return "local-user";
    }
}
