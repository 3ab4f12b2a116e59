/*
 * One message row, a text and its time, filled from a Firestore document by field name.
 */
package com.cyvebex.hashingcloud.Adapter;

public class UpgradAccountItems {
    private String message, time;

    public UpgradAccountItems() {

    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }
}
