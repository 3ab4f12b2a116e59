/*
 * The user document's balance and name, read through Firestore's object mapping; the balance stays
 * a string.
 */
package com.cyvebex.hashingcloud.Adapter;

public class UserItems {
    private String mining, name;

    public UserItems() {

    }

    public String getMining() {
        return mining;
    }

    public String getName() {
        return name;
    }
}
