/*
 * Stand-in: the in-memory store behind the billing stand-in, with its products and the owned,
 * unconsumed purchases. It starts empty and unpaid; only a test's own call fills it, sets it to pay or
 * sets the answer of the next connection.
 */
package com.android.billingclient.api;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class BillingStore {
    static final Map<String, SkuDetails> products = new HashMap<>();
    static final List<Purchase> purchases = new ArrayList<>();
    static boolean pays;
    private static int nextConnectionResponse = BillingClient.BillingResponseCode.OK;

    private BillingStore() {
    }

    public static void addProduct(String skuDetailsJson) throws JSONException {
        SkuDetails details = new SkuDetails(skuDetailsJson);
        products.put(details.getSku(), details);
    }

    public static void setPays(boolean paying) {
        pays = paying;
    }

    public static void setNextConnectionResponse(int responseCode) {
        nextConnectionResponse = responseCode;
    }

    public static void clear() {
        products.clear();
        purchases.clear();
        pays = false;
        nextConnectionResponse = BillingClient.BillingResponseCode.OK;
    }

    static int takeConnectionResponse() {
        int responseCode = nextConnectionResponse;
        nextConnectionResponse = BillingClient.BillingResponseCode.OK;
        return responseCode;
    }

    static Purchase owned(String sku) {
        for (Purchase purchase : purchases) {
            if (purchase.getSkus().contains(sku)) {
                return purchase;
            }
        }
        return null;
    }

    static Purchase buy(String sku, String accountId, String profileId) {
        try {
            String json = new JSONObject()
                    .put("productId", sku)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("obfuscatedAccountId", accountId)
                    .put("obfuscatedProfileId", profileId)
                    .toString();
            // The signature here is only a Base64 SHA-256 digest of the JSON, not the RSA
            // signature Google Play puts on real purchases, so a check against the app's public
            // key would fail.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            Purchase purchase = new Purchase(json, Base64.encodeToString(digest, Base64.NO_WRAP));
            purchases.add(purchase);
            return purchase;
        } catch (JSONException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean consume(String purchaseToken) {
        for (Purchase purchase : purchases) {
            if (purchase.purchaseToken().equals(purchaseToken)) {
                return purchases.remove(purchase);
            }
        }
        return false;
    }
}
