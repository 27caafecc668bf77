/*
 * Tests of the tracking bridges AppsFlyer, FacebookHelper and FirebaseHelper. Each test starts
 * AppActivity once, calls the track methods and compares the exact event lines that each library's
 * log tag receives. The expected lines list event parameters in alphabetical key order.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvanix.sdk.Appsflyer;
import com.facebook.FacebookHelper;
import com.google.inapp.FirebaseHelper;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    @Before
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void conversionDataTellsFirstStartFromLaterOnes() {
        // A second start must report false where the first reported true, so only the first start
        // counts as first.
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("javaToEvent <- -4988#converData###true##Organic#####",
                "javaToEvent <- -4988#converData###false##Organic#####"), Logs.of("Lua"));
    }

    @Test
    public void appsFlyerEventsCarryTheirValues() {
        // Clearing drops the startup lines, so the list holds only these five events.
        ShadowLog.clear();
        Appsflyer.trackEventLogin("google", "u1");
        Appsflyer.trackEventRegister("mail", "u1");
        // The arguments run currency, revenue, product id, order id, receipt id, pay type, product
        // name and quantity, as the af_purchase line maps them.
        Appsflyer.trackEventBuy("USD", "0.99", "gem_10", "o1", "r1", "google", "Gems", 2);
        Appsflyer.trackEventAchieved(3, 120);
        Appsflyer.trackEventOther("share", "channel", "line", "u1");
        assertEquals(Arrays.asList(
                "af_login {eLoginType=google, userID=u1}",
                "af_complete_registration {af_registration_method=mail, userID=u1}",
                "af_purchase {af_content_id=gem_10, af_currency=USD, af_quantity=2, af_receipt_id=r1, af_revenue=0.99, goodname=Gems, order_id=o1, payType=google}",
                "af_level_achieved {af_level=3, af_score=120}",
                "share {channel=line, userID=u1}"), Logs.of("AppsFlyer"));
    }

    @Test
    public void facebookEventsCarryTheirValues() {
        // There is no clear here, so the startup fb_mobile_activate_app stays first in the
        // expected list.
        FacebookHelper.trackEventLogin("google", "u1");
        FacebookHelper.trackEventRegister("mail", "u1");
        // The fifth argument u1 appears nowhere in the purchase line, while the amount and
        // currency are printed ahead of the parameters.
        FacebookHelper.trackEventBuy("USD", "4.99", "gem_10", "o1", "u1", "google", "Gems", 2);
        FacebookHelper.trackEventOther("share", "channel", "line", "u1");
        assertEquals(Arrays.asList(
                "fb_mobile_activate_app",
                "user_login {eLoginType=google, userID=u1}",
                "fb_mobile_complete_registration {eRegisterType=mail, userID=u1}",
                "fb_mobile_purchase 4.99 USD {good_id=gem_10, goodname=Gems, order_id=o1, payType=google, price=4.99, quantity=2}",
                "share {channel=line, userID=u1}"), Logs.of("AppEventsLogger"));
    }

    @Test
    public void firebaseEventsCarryTheirValues() {
        FirebaseHelper.trackEventLogin("google", "u1");
        FirebaseHelper.trackEventRegister("mail", "u1");
        // Firebase's purchase carries the amount twice, as price and as value.
        FirebaseHelper.trackEventBuy("USD", "4.99", "gem_10", "o1", "u1", "google", "Gems", 2);
        FirebaseHelper.trackEventOther("share", "channel", "line", "u1");
        assertEquals(Arrays.asList(
                "app_open {activate=activate app}",
                "login {eLoginType=google, userID=u1}",
                "register {eRegisterType=mail, userID=u1}",
                "purchase {currency=USD, good_id=gem_10, goodname=Gems, order_id=o1, payType=google, price=4.99, quantity=2, value=4.99}",
                "share {channel=line, userID=u1}"), Logs.of("FirebaseAnalytics"));
    }

    @Test
    public void facebookPurchaseNeedsDecimalAmountAndCurrencyCode() {
        // An amount written with a comma must fail to parse, and a word that is not a currency
        // code must be rejected, both before anything is logged.
        assertThrows(NumberFormatException.class,
                () -> FacebookHelper.trackEventBuy("USD", "4,99", "gem_10", "o1", "u1", "google", "Gems", 1));
        assertThrows(IllegalArgumentException.class,
                () -> FacebookHelper.trackEventBuy("dollar", "4.99", "gem_10", "o1", "u1", "google", "Gems", 1));
        assertTrue(Logs.of("AppEventsLogger").stream().noneMatch(message -> message.startsWith("fb_mobile_purchase")));
    }

    @Test
    public void customEventKeyUserIdReplacesTheUserId() {
        ShadowLog.clear();
        // When the custom key is userID, its value u2 replaces the user id u1, leaving one
        // parameter in every library.
        Appsflyer.trackEventOther("share", "userID", "u2", "u1");
        FacebookHelper.trackEventOther("share", "userID", "u2", "u1");
        FirebaseHelper.trackEventOther("share", "userID", "u2", "u1");
        assertEquals(Arrays.asList("share {userID=u2}"), Logs.of("AppsFlyer"));
        assertEquals(Arrays.asList("share {userID=u2}"), Logs.of("AppEventsLogger"));
        assertEquals(Arrays.asList("share {userID=u2}"), Logs.of("FirebaseAnalytics"));
    }
}
