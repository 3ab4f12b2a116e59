/*
 * Holds one withdrawal request read from a Firestore document; the empty constructor and getters
 * let Firestore's object mapping fill the fields by name.
 */
package com.cyvebex.hashingcloud.Adapter;

public class PaymentHistoryItems {
    private String name, date, wallet_address, status, amount;

    public PaymentHistoryItems() {

    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getWallet_address() {
        return wallet_address;
    }

    public String getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }
}
