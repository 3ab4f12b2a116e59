// Stand-in for the Play billing service, a billing service that is not rebuilt here. It answers unpaid: billing is
// supported, nothing is owned and every buy request is answered "billing unavailable", so no purchase goes through.
// Only own(), which a test calls itself, makes it own a subscription. The host hands it to the billing library's bind.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PlayBillingService extends IInAppBillingService.Stub {
    private static final int RESULT_OK = 0, BILLING_UNAVAILABLE = 3, ITEM_NOT_OWNED = 8;
    private final Set<String> subscriptions = new LinkedHashSet<>();

    public void own(String subscription) {
        subscriptions.add(subscription);
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return RESULT_OK;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> purchases = new ArrayList<>(), signatures = new ArrayList<>();
        // Only subscriptions are listed, all on one page whatever the continuation token; each
        // signature is empty and the purchase token is the product id, where Play signs the data
        // and issues an opaque token.
        if ("subs".equals(type)) {
            for (String subscription : subscriptions) {
                purchases.add("{\"productId\":\"" + subscription + "\",\"packageName\":\"" + packageName
                        + "\",\"purchaseToken\":\"" + subscription + "\",\"purchaseState\":0}");
                signatures.add("");
            }
        }
        Bundle bundle = response(RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        // Returns what is owned now, where Play returns a history of past purchases.
        return getPurchases(apiVersion, packageName, type, continuationToken);
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        return response(BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        return response(BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String developerPayload) {
        return response(BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
        return response(BILLING_UNAVAILABLE);
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return ITEM_NOT_OWNED;
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return BILLING_UNAVAILABLE;
    }
}
