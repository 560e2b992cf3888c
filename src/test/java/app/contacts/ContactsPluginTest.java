/*
 * Drives the plugin's contacts channel as the host would. send() puts a MethodCall on
 * ChannelMessenger with a RecordedResult and idles the main looper. attach() wires the plugin to
 * an engine and to a fresh Robolectric activity, and answer() feeds an activity result back
 * through ActivityHolderImpl. Pickers and the insert screen are started for result, so their
 * replies arrive only after answer(); the shadow activity exposes each started intent with its
 * request code. The tests cover picking a contact and a ringtone, the insert screen's rows,
 * failures with no activity or a bad id, and date digits under a Persian locale.
 */
package app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import channel.ChannelMessenger;
import channel.MethodCall;
import channel.RecordedResult;
import engine.ActivityHolderImpl;
import plugin.ChatPlugin;
import sdk.SdkState;

/** The contacts and ringtone calls as the host app sends them through the SDK's plugin. */
@RunWith(RobolectricTestRunner.class)
public class ContactsPluginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ChannelMessenger messenger = new ChannelMessenger();
    private final ChatPlugin plugin = new ChatPlugin();
    private Activity host;
    private ActivityHolderImpl holder;

    /**
     * Every call uses the contacts channel name. Idling runs whatever the plugin posted to the
     * main looper, so a reply that needs no screen is already in the result when this returns.
     */
    private RecordedResult send(String method, Object arguments) {
        RecordedResult result = new RecordedResult();
        messenger.send(ChatPlugin.CHANNEL_CONTACTS, new MethodCall(method, arguments), result);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /**
     * The order is engine attach first, then an activity built through setup(), then the activity
     * attach. Calls that open a screen need both attaches.
     */
    private void attach() {
        plugin.onAttachedToEngine(app, messenger);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        holder = new ActivityHolderImpl(host);
        plugin.onAttachedToActivity(holder);
    }

    /** The host activity's result, as the engine hands it to the plugins. */
    private boolean answer(int requestCode, int resultCode, Intent data) {
        // The returned flag tells whether a registered listener claimed this request code. The
        // idle lets a reply posted by that listener land before the test reads it.
        boolean handled = holder.onActivityResult(requestCode, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    /** Attaching the plugin initialised the SDK for this process: leave it as it was found. */
    @After
    public void detach() {
        SdkState.application = null;
    }

    @Test
    public void aPickedContactAndRingtoneReachTheHostsCallback() {
        attach();
        RecordedResult contact = send("pickContact", null);
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("vnd.android.cursor.dir/contact", pick.intent.getType());
        // The picker is open but has not answered, so the call is still pending.
        assertFalse(contact.isReplied());
        answer(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/42")));
        assertEquals("42", contact.value);

        Map<String, Object> args = new HashMap<>();
        // Type Notification has to arrive in the picker intent as
        // RingtoneManager.TYPE_NOTIFICATION, as checked below.
        args.put("type", "Notification");
        args.put("existingUri", "content://media/internal/audio/media/3");
        RecordedResult ringtone = send("pickRingtone", args);
        ShadowActivity.IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        assertEquals(RingtoneManager.TYPE_NOTIFICATION, picker.intent.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, -1));
        // The contact launcher's code is not the picker's: that result is left to its own handler.
        assertFalse(pick.requestCode == picker.requestCode);
        Intent picked = new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("content://media/internal/audio/media/7"));
        // The reply is the picked URI from EXTRA_RINGTONE_PICKED_URI, as a string.
        answer(picker.requestCode, Activity.RESULT_OK, picked);
        assertEquals("content://media/internal/audio/media/7", ringtone.value);
    }

    @Test
    public void theInsertScreenGetsOneRowPerFilledPart() {
        attach();
        Map<String, Object> contact = new HashMap<>();
        contact.put("name", Collections.singletonMap("first", "Ada"));
        Map<String, Object> phone = new HashMap<>();
        phone.put("number", "5550100");
        phone.put("label", "mobile");
        Map<String, Object> email = new HashMap<>();
        email.put("address", "ada@example.org");
        email.put("label", "custom");
        email.put("customLabel", "school");
        contact.put("phones", Collections.singletonList(phone));
        contact.put("emails", Collections.singletonList(email));
        // A note whose text is empty.
        contact.put("notes", Collections.singletonList(Collections.singletonMap("note", "")));
        RecordedResult result = send("insertContact", Collections.singletonMap("contact", contact));

        ShadowActivity.IntentForResult insert = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_INSERT, insert.intent.getAction());
        List<ContentValues> rows = insert.intent.getParcelableArrayListExtra("data");
        // The empty note adds no row; a built-in label carries no text, a custom one does.
        assertEquals(3, rows.size());
        // Row 0 is the name; for a structured name, data2 is the given name.
        assertEquals("Ada", rows.get(0).getAsString("data2"));
        // Row 1 is the phone. The label mobile becomes TYPE_MOBILE in data2, and data3, the label
        // text, stays null.
        assertEquals(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, (int) rows.get(1).getAsInteger("data2"));
        assertNull(rows.get(1).getAsString("data3"));
        // Row 2 is the email. The label custom becomes type 0, the custom type, and its text
        // school goes into data3.
        assertEquals(0, (int) rows.get(2).getAsInteger("data2"));
        assertEquals("school", rows.get(2).getAsString("data3"));

        // Backing out of the screen answers null.
        answer(insert.requestCode, Activity.RESULT_CANCELED, null);
        // RecordedResult prints its kind followed by its value.
        assertEquals("success null", result.toString());
    }

    @Test
    public void callsThatCantOpenAScreenFail() {
        // The engine is attached but no activity is, so nothing can start a screen and the call
        // fails with launcher_error.
        plugin.onAttachedToEngine(app, messenger);
        assertEquals("error launcher_error No activity available", send("pickContact", null).toString());

        plugin.onAttachedToActivity(holder = new ActivityHolderImpl(host = Robolectric.buildActivity(Activity.class).setup().get()));
        // The id 12a is refused as invalid, and no intent is started, as the next line checks.
        assertEquals("error launcher_error Invalid contactId", send("editContact", Collections.singletonMap("contactId", "12a")).toString());
        assertNull(shadowOf(host).getNextStartedActivityForResult());
        // A result under a code no launcher issued is left to the other listeners.
        assertFalse(answer(1, Activity.RESULT_OK, new Intent()));
    }

    @Test
    public void anEventDateKeepsLatinDigitsOnADeviceInPersian() {
        // The device locale is kept so the finally block can restore it for the other tests.
        Locale device = Locale.getDefault();
        // Under the Persian locale, default formatting writes digits in a non-Latin script, which
        // the event date must not use.
        Locale.setDefault(new Locale("fa", "IR"));
        try {
            attach();
            Map<String, Object> birthday = new HashMap<>();
            birthday.put("year", 1990);
            birthday.put("month", 3);
            birthday.put("day", 7);
            send("insertContact", Collections.singletonMap("contact", Collections.singletonMap("events", Collections.singletonList(birthday))));
            List<ContentValues> rows = shadowOf(host).getNextStartedActivityForResult().intent.getParcelableArrayListExtra("data");
            // Year 1990, month 3 and day 7 become the zero-padded START_DATE 1990-03-07 in the
            // first row.
            assertEquals("1990-03-07", rows.get(0).getAsString(ContactsContract.CommonDataKinds.Event.START_DATE));
        } finally {
            Locale.setDefault(device);
        }
    }
}
