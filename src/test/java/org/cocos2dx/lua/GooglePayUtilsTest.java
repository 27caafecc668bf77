/*
 * Billing tests against the in-memory BillingStore: each test fills it with two products, starts
 * AppActivity so GooglePayUtils connects, then drives queries, purchases, make-ups and consumption
 * and checks the -4989 lines that reach Lua. Idling the main looper after each call lets posted
 * work finish before the checks.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingStore;
import com.google.inapp.GooglePayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GooglePayUtilsTest {
    private static final String PAY = "javaToEvent <- -4989#";

    @Before
    public void startWithProducts() throws Exception {
        // The store is static and outlives a single test, so it is emptied before new products go
        // in.
        BillingStore.clear();
        BillingStore.addProduct("{\"productId\":\"gem_10\",\"type\":\"inapp\",\"price\":\"$0.99\",\"price_currency_code\":\"USD\"}");
        BillingStore.addProduct("{\"productId\":\"gem_50\",\"type\":\"inapp\",\"price\":\"$3.99\",\"price_currency_code\":\"USD\"}");
        start();
    }

    private static void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The verify messages that reached Lua, each as its purchase JSON. */
    private static List<JSONObject> verified() throws Exception {
        List<JSONObject> purchases = new ArrayList<>();
        for (String message : Logs.of("Lua")) {
            if (message.startsWith(PAY + "verify#")) {
                // "…-4989#verify#{json}" splits into the prefix, "verify" and the JSON, so index 2
                // is the purchase; this holds only while the JSON contains no '#'.
                purchases.add(new JSONObject(message.split("#")[2]));
            }
        }
        return purchases;
    }

    private static void buy(String productId) {
        GooglePayUtils.payOneGood(productId, "user-1", "order-1");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void failedConnectionTellsLuaWhetherBillingIsUnavailable() {
        // Each start takes one queued answer: code 3 must give connectRlt#1#3 and code 2
        // connectRlt#0#2, so the second field is 1 only for billing unavailable and the third is
        // the raw code.
        BillingStore.setNextConnectionResponse(BillingResponseCode.BILLING_UNAVAILABLE);
        start();
        BillingStore.setNextConnectionResponse(BillingResponseCode.SERVICE_UNAVAILABLE);
        start();
        assertTrue(Logs.of("Lua").contains(PAY + "connectRlt#1#3"));
        assertTrue(Logs.of("Lua").contains(PAY + "connectRlt#0#2"));
    }

    @Test
    public void droppedServiceReconnectsOnce() {
        // The dropped service is a one-off answer, since the store falls back to OK afterwards;
        // the query must then reconnect and still deliver gem_10.
        BillingStore.setNextConnectionResponse(BillingResponseCode.SERVICE_DISCONNECTED);
        start();
        GooglePayUtils.queryProductInfo("[\"gem_10\"]");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Logs.of("GooglePayUtils").contains("连接Google play 断开"));
        assertTrue(Logs.of("Lua").contains(PAY + "product#[{\"price\":\"$0.99\",\"currency\":\"USD\",\"productId\":\"gem_10\"}]"));
    }

    @Test
    public void productsReachLuaAndMalformedIdsQueryNothing() {
        GooglePayUtils.queryProductInfo("[\"gem_10\",\"gem_50\",\"gem_missing\"]");
        // A bare id that is not a JSON array must only log a query error, and gem_missing is
        // absent from the store and drops out, so a single product message with two entries is
        // expected.
        GooglePayUtils.queryProductInfo("gem_10");
        shadowOf(Looper.getMainLooper()).idle();
        List<String> products = new ArrayList<>(Logs.of("Lua"));
        products.removeIf(message -> !message.startsWith(PAY + "product#"));
        assertEquals(Collections.singletonList(PAY + "product#[{\"price\":\"$0.99\",\"currency\":\"USD\",\"productId\":\"gem_10\"},"
                + "{\"price\":\"$3.99\",\"currency\":\"USD\",\"productId\":\"gem_50\"}]"), products);
        assertTrue(Logs.of("GooglePayUtils").stream().anyMatch(message -> message.startsWith("queryProductInfo错误=")));
    }

    @Test
    public void paidPurchaseIsVerifiedWithItsUserAndOrder() throws Exception {
        BillingStore.setPays(true);
        buy("gem_10");
        List<JSONObject> purchases = verified();
        assertEquals(1, purchases.size());
        assertEquals("gem_10", purchases.get(0).getString("productId"));
        assertEquals("user-1", purchases.get(0).getString("obfuscatedAccountId"));
        assertEquals("order-1", purchases.get(0).getString("obfuscatedProfileId"));
        assertTrue(Logs.of("Lua").contains(PAY + "payResp#[gem_10]#0"));
    }

    @Test
    public void unknownProductLaunchesNoFlowAndUnpaidOneVerifiesNothing() throws Exception {
        BillingStore.setPays(true);
        // No SkuDetails exist for gem_missing, so no purchase screen may be started.
        buy("gem_missing");
        assertFalse(Logs.of("GooglePayUtils").contains("调起支付界面 成功"));
        BillingStore.setPays(false);
        // With paying off the store answers USER_CANCELED, which must log a cancel and verify
        // nothing.
        buy("gem_10");
        assertTrue(Logs.of("GooglePayUtils").contains("用户取消支付"));
        assertTrue(verified().isEmpty());
    }

    @Test
    public void ownedProductBoughtAgainIsMadeUp() throws Exception {
        BillingStore.setPays(true);
        buy("gem_10");
        // The second buy is answered ITEM_ALREADY_OWNED: a toast must show and the owned purchase
        // is sent to verify again, identical to the first.
        buy("gem_10");
        assertEquals("You have already purchased this product.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, verified().size());
        assertEquals(verified().get(0).toString(), verified().get(1).toString());
    }

    @Test
    public void makeUpSendsOwnedPurchasesUntilConsumed() throws Exception {
        BillingStore.setPays(true);
        buy("gem_50");
        // The make-up resends the unconsumed gem_50 purchase, making two verifies; once it is
        // consumed, a second make-up adds none.
        GooglePayUtils.makeupPurchases();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, verified().size());

        GooglePayUtils.consumeOneGood(verified().get(0).getString("purchaseToken"));
        GooglePayUtils.makeupPurchases();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Logs.of("GooglePayUtils").contains("消耗商品订单OK"));
        assertEquals(2, verified().size());
    }

    @Test
    public void destroyEndsTheConnection() {
        // After destroy the connection is gone, so a query must only log that the client is not
        // ready.
        GooglePayUtils.destroy();
        GooglePayUtils.queryProductInfo("[\"gem_10\"]");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Logs.of("GooglePayUtils").contains("queryProductInfo: BillingClient is not ready"));
    }
}
