/*
 * Checks one pass of the contact change watch: RunnableTask compares the hashes it is given with a
 * fresh HashSnapshot, and the differences reach the holder's listener as one JSON string posted
 * through the main-looper Handler. The test seeds the holder, runs the task, and idles the looper
 * so the posted send runs. It then reruns with the current hashes to show that no second event is
 * sent.
 */
package app.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.task.ConfigHolder;
import app.task.RunnableTask;
import kotlin.LazyKt;
import snapshot.HashSnapshot;

/** The contacts plugin's change watch: a new snapshot against the hashes last seen. */
@RunWith(RobolectricTestRunner.class)
public class ContactChangesTest {
    @Test
    public void changesGoToTheHostAsOneJsonEventAndTheNewHashesAreKept() {
        Map<String, Integer> now = new HashMap<>();
        now.put("a", 1);
        now.put("b", 3);
        now.put("c", 4);
        HashSnapshot snapshot = () -> now;
        ConfigHolder holder = new ConfigHolder(LazyKt.lazyOf(snapshot), new Handler(Looper.getMainLooper()));
        List<String> sent = new ArrayList<>();
        holder.listener = (text.TextListener) sent::add;
        // These are the last-seen hashes. Against now, a keeps hash 1 and is left out, b goes from
        // 2 to 3, c is only in now, and d is only here.
        Map<String, Integer> before = new HashMap<>();
        before.put("a", 1);
        before.put("b", 2);
        before.put("d", 5);

        new RunnableTask(holder, before, 15).run();
        // Without this idle the posted send has not run yet and sent is still empty.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, sent.size());
        assertEquals("[{\"type\":\"updated\",\"contactId\":\"b\"},{\"type\":\"added\",\"contactId\":\"c\"},"
                + "{\"type\":\"removed\",\"contactId\":\"d\"}]", sent.get(0));
        // After a pass the holder keeps the snapshot it read as its last-seen hashes.
        assertEquals(now, holder.hashes);
        // Nothing changed since: no event.
        new RunnableTask(holder, now, 15).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent.size());
    }
}
