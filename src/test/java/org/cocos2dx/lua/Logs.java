/*
 * Test helper that reads ShadowLog messages by tag and polls for conditions met by work on other
 * threads.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLog;

/** Reads what the parts wrote to the log, Lua's bridge among them. */
final class Logs {

    static List<String> of(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Runs the main looper until done holds, for work started on other threads. */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of idling, checking and 10 ms sleeps, about five seconds plus the work
        // itself, before giving up with false.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
