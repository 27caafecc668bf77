/*
 * Robolectric tests of the ad and advertising-id bridges. Each test starts a fresh AppActivity,
 * clears the log, calls FacebookAudienceNetEx or AAID and reads the Lua and SDK log tags; because
 * that work finishes on other threads, every check waits through Logs.await.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ad.AAID;
import com.ad.FacebookAudienceNetEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Prefix of the Lua lines for event -4987; advertisingIds keeps only lines that start with it.
     */
    private static final String GAID = "javaToEvent <- -4987#";

    @Before
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing here drops the startup log lines, so the counts below see only the test's own
        // calls.
        ShadowLog.clear();
    }

    private static long idsRetrieved() {
        return Logs.of("AAID").stream().filter(message -> message.startsWith("1AAID Access token retrieved:")).count();
    }

    private static List<String> advertisingIds() {
        List<String> ids = new ArrayList<>(Logs.of("Lua"));
        ids.removeIf(message -> !message.startsWith(GAID));
        return ids;
    }

    @Test
    public void rewardedAdShowsOnLoadAndRewards() throws Exception {
        FacebookAudienceNetEx.loadAD("placement-1", "pos-1", "user-1", 7);
        assertTrue(Logs.await(() -> Logs.of("Lua").contains("release 7")));
        // One load must give exactly this order: code 2, then 1, then 3, then release 7.
        assertEquals(Arrays.asList("function 7 <- 2", "function 7 <- 1", "function 7 <- 3", "release 7"), Logs.of("Lua"));
        assertTrue("the load thread ends", Logs.await(() -> Thread.getAllStackTraces().values().stream().noneMatch(
                stack -> Arrays.stream(stack).anyMatch(frame -> frame.getClassName().startsWith(FacebookAudienceNetEx.class.getName())))));
    }

    @Test
    public void loadErrorAndShowWithoutAdGiveZero() throws Exception {
        // An empty placement id makes the load fail with 0; the later showAD, with no ad loaded,
        // reports 0 and releases again, which makes four lines.
        FacebookAudienceNetEx.loadAD("", "pos-1", "user-1", 8);
        assertTrue(Logs.await(() -> Logs.of("Lua").contains("release 8")));
        FacebookAudienceNetEx.showAD();
        assertTrue(Logs.await(() -> Logs.of("Lua").size() == 4));
        assertEquals(Arrays.asList("function 8 <- 0", "release 8", "function 8 <- 0", "release 8"), Logs.of("Lua"));
    }

    @Test
    public void testModeOnAsksForTheAdvertisingId() throws Exception {
        // Turning test mode off and then on logs both states, but only the switch on fetches an
        // advertising id.
        FacebookAudienceNetEx.isOpenTest(2);
        FacebookAudienceNetEx.isOpenTest(1);
        assertTrue(Logs.await(() -> idsRetrieved() == 1));
        assertEquals(Arrays.asList("test mode off", "test mode on"), Logs.of("AdSettings"));
        assertEquals(1, advertisingIds().size());
    }

    @Test
    public void advertisingIdReachesLuaAndStaysTheSame() throws Exception {
        AAID.getAAID();
        AAID.getAAID();
        assertTrue(Logs.await(() -> idsRetrieved() == 2));
        List<String> ids = advertisingIds();
        assertEquals(2, ids.size());
        // The first line must carry something after the bare prefix.
        assertFalse(ids.get(0).equals(GAID));
        assertEquals(ids.get(0), ids.get(1));
    }
}
