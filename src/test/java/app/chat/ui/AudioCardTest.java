/*
 * Checks that a file, audio or image row downloads on its first tap and opens, plays or shows the
 * copy on its next tap. Each test puts a body on the local server with serve, stores a chat and an
 * operator message whose attachment names that address, and opens the chat screen. Saved copies
 * land in the Mobilisten folder under the files directory with _0 added to the name, and the
 * message's extras then name localFilePath, which waitForSavedCopy polls. RecyclerView rows are
 * measured and laid out by hand at 480 by 800 before each lookup; without that layout,
 * findViewByPosition has no view to return. The hooks around each test clear FileProvider's static
 * cache and the statics the SDK keeps between tests.
 */
package app.chat.ui;

import static app.chat.ui.ChatScreenTest.open;
import static app.chat.ui.ChatScreenTest.storeChat;
import static app.chat.ui.ChatScreenTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.simpfy.R;
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

import app.message.query.ChatDatabase;
import chatserver.ChatServer;
import helpers.AudioFileChecker;
import helpers.AudioPlayback;

/**
 * A file, audio or image message's row downloads the file on its first tap and opens, plays or shows it
 * (the image viewer) on the next.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioCardTest extends ChatScreenSetup {

    @Before
    public void startTheSdk() {
        // Downloads go to the SDK's files folder, which it finds through the init provider.
        Robolectric.setupContentProvider(MobilistenInitProvider.class, "com.simpfy.mobilisteninitprovider");
        // Also cleared before each test, because a test class that runs earlier may already have
        // filled the cache.
        forgetFileProviderRoots();
    }

    @After
    public void forgetTheRows() {
        AudioPlayback.progressListeners.clear();
        // A static on the init provider; it is cleared so nothing from this test's app reaches the
        // next one.
        MobilistenInitProvider.a_4 = null;
        forgetFileProviderRoots();
    }

    /** FileProvider keeps the folders of the first app that asked it for the whole run; each test's app has its own. */
    static void forgetFileProviderRoots() {
        try {
            // Reflection on the private static field: if the field is missing, the test fails with
            // an AssertionError instead of running with stale roots.
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the read on a separate thread while the caller blocks on get(). An error in the read
     * comes back wrapped by get().
     */
    static MessageEntity stored(String chid, String uid) throws Exception {
        return Executors.newSingleThreadExecutor().submit(() ->
                ChatDatabase.getInstance(RuntimeEnvironment.getApplication()).chatHolder().getMessage(chid, uid)).get();
    }

    @Test
    public void anAudioMessageDownloadsThenPlays() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            // The server keeps the body under files/voice.mp3, and the attachment below points at
            // that same address.
            String url = serve(server, "voice.mp3", "{\"sample\":1}");

            storeChat("chat-audio", 2);
            storeFile("chat-audio", "m1", "audio", "{\"fileName\":\"voice.mp3\",\"size\":4,\"url\":\"" + url + "\"}");
            ChatActivity activity = open("chat-audio").get();
            RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            View row = list.getLayoutManager().findViewByPosition(0);
            // Not saved yet: the row offers the download and shows the file's size.
            assertEquals(View.VISIBLE, row.findViewById(R.id.siq_audio_play_layout).getVisibility());
            row.findViewById(R.id.siq_audio_action).performClick();

            waitForSavedCopy("chat-audio", "m1");
            // The copy is named after the attachment's fileName with _0 put before the extension:
            // voice.mp3 becomes voice_0.mp3.
            File saved = new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), "Mobilisten"), "voice_0.mp3");
            assertTrue(saved.exists());

            // Saved: the next tap plays the recording from the row's own copy.
            ChatScreenTest.settle(); // the row is bound again with the saved copy
            // The shadow player only prepares sources it has media info for: here a 3000 ms
            // duration and no preparation delay, keyed to the saved copy's file URI.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(saved)),
                    new ShadowMediaPlayer.MediaInfo(3000, 0));
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            list.getLayoutManager().findViewByPosition(0).findViewById(R.id.siq_audio_action).performClick();
            // Playback is tracked by the message's remote URL, not by the local path.
            assertTrue(AudioFileChecker.isPlaying(url));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFileMessageDownloadsThenOpens() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            String url = serve(server, "report.pdf", "{\"pages\":2}");

            storeChat("chat-file", 2);
            storeFile("chat-file", "m1", "file", "{\"fileName\":\"report.pdf\",\"size\":4,\"url\":\"" + url + "\"}");
            ChatActivity activity = open("chat-file").get();
            RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            View row = list.getLayoutManager().findViewByPosition(0);
            assertEquals("report.pdf", ((TextView) row.findViewById(R.id.siq_file_name)).getText().toString());
            assertEquals("pdf", ((TextView) row.findViewById(R.id.siq_file_type)).getText().toString());
            assertEquals(View.VISIBLE, row.findViewById(R.id.siq_file_download_background).getVisibility());
            // The download goes through the server's conversation download with the file's address.
            row.findViewById(R.id.siq_file_action_view).performClick();

            waitForSavedCopy("chat-file", "m1");
            File saved = new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), "Mobilisten"), "report_0.pdf");
            assertTrue(saved.exists());

            // Saved: the row opens the copy in the app that views its type.
            Uri shared = androidx.core.content.FileProvider.getUriForFile(activity, activity.getPackageName() + ".siq.fileprovider", saved);
            Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(shared, "application/pdf");
            ResolveInfo viewer = new ResolveInfo();
            viewer.activityInfo = new ActivityInfo();
            viewer.activityInfo.packageName = "com.example.viewer";
            viewer.activityInfo.name = "Viewer";
            // Without a resolver registered for this exact intent, the package manager reports no
            // app able to view it.
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, viewer);
            // The row is bound again once the saved copy is known.
            waitFor(() -> {
                list.measure(0, 0);
                list.layout(0, 0, 480, 800);
                View bound = list.getLayoutManager().findViewByPosition(0);
                return bound != null && bound.findViewById(R.id.siq_file_open_background).getVisibility() == View.VISIBLE;
            });
            View savedRow = list.getLayoutManager().findViewByPosition(0);
            assertEquals(View.VISIBLE, savedRow.findViewById(R.id.siq_file_open_background).getVisibility());
            savedRow.findViewById(R.id.siq_file_action_view).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(shared, opened.getData());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFileTheOperatorSharesIsSavedAsSent() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            ChatActivity activity = ChatScreenTest.startTakenChat(server, "Can I have the invoice?");
            String chid = ChatScreenTest.fragmentOf(activity).chat.getChid();
            // These bytes are compared byte for byte with the downloaded copy, so any change on
            // the way fails the test.
            byte[] sent = {'%', 'P', 'D', 'F', 0, (byte) 0xff, '\n'};
            // The id the server returns for the file message is the message uid that the database
            // lookup below uses.
            String uid = server.file(server.conversations().get(0).get("id").getAsString(), "Ann", "file", "invoice.pdf",
                    "application/pdf", sent).get("id").getAsString();
            RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
            waitFor(() -> {
                list.measure(0, 0);
                list.layout(0, 0, 480, 800);
                View row = list.getLayoutManager().findViewByPosition(0);
                return row != null && row.findViewById(R.id.siq_file_action_view) != null;
            });
            // The file bubble's download saves the file the operator shared.
            list.getLayoutManager().findViewByPosition(0).findViewById(R.id.siq_file_action_view).performClick();
            waitForSavedCopy(chid, uid);
            // The extras are JSON, and localFilePath in them points at the saved copy.
            String saved = com.google.gson.JsonParser.parseString(stored(chid, uid).getExtras()).getAsJsonObject().get("localFilePath").getAsString();
            assertArrayEquals(sent, java.nio.file.Files.readAllBytes(new File(saved).toPath()));
        } finally {
            server.stop();
        }
    }

    /** A file the server keeps at files/name; its address. */
    static String serve(ChatServer server, String name, String body) throws Exception {
        String url = server.baseUrl() + "files/" + name;
        HttpURLConnection upload = (HttpURLConnection) new URL(url).openConnection();
        upload.setRequestMethod("POST");
        upload.setDoOutput(true);
        try (OutputStream out = upload.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, upload.getResponseCode());
        return url;
    }

    /** Until the message's file is saved (its extras name the local copy). */
    static void waitForSavedCopy(String chid, String uid) throws Exception {
        // Any read error, including the row not being stored yet, counts as not saved. The check
        // is a plain text search of the extras.
        waitFor(() -> {
            try {
                MessageEntity message = stored(chid, uid);
                return message.getExtras() != null && message.getExtras().contains("localFilePath");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void anImageMessageDownloadsThenOpensInTheViewer() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            String url = serve(server, "map.png", "not-really-a-png");
            storeChat("chat-image", 2);
            storeFile("chat-image", "m1", "image", "{\"fileName\":\"map.png\",\"size\":16,\"url\":\"" + url + "\"}");
            ChatActivity activity = open("chat-image").get();
            RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            // Not saved yet: a tap on the picture fetches it.
            list.getLayoutManager().findViewByPosition(0).findViewById(R.id.siq_chat_card_image).performClick();
            waitForSavedCopy("chat-image", "m1");
            File saved = new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), "Mobilisten"), "map_0.png");
            assertTrue(saved.exists());

            // Saved: the next tap opens the image viewer on that copy.
            ChatScreenTest.settle();
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            list.getLayoutManager().findViewByPosition(0).findViewById(R.id.siq_chat_card_image).performClick();
            // The viewer gets the saved copy's absolute path, the message uid and the chat id as
            // extras.
            Intent viewer = shadowOf(activity).getNextStartedActivity();
            assertEquals(com.zoho.livechat.android.modules.messages.ui.activities.MobilistenImageViewerActivity.class.getName(),
                    viewer.getComponent().getClassName());
            assertEquals(saved.getAbsolutePath(), viewer.getStringExtra("file_path"));
            assertEquals("m1", viewer.getStringExtra("message_id"));
            assertEquals("chat-image", viewer.getStringExtra("chat_id"));
        } finally {
            server.stop();
        }
    }

    /** An operator's file message (audio, file...) with its attachment, as the chat stores it. */
    static void storeFile(String chid, String uid, String type, String attachment) throws Exception {
        // The acknowledgement key and conversation id are both "conv-" plus chid. The message has
        // status 3, an operator sender, its attachment in the attachment slot and a time of 1000.
        // The call blocks until the insert finishes.
        MessageEntity entity = new MessageEntity("conv-" + chid, "conv-" + chid, chid, null, null, type, 3, uid, uid, "",
                null, null, "operator", "Ann", attachment, null, null, false, null, null, null, null, null, null, false, null,
                new MessageEntity.Time(1000L, 1000L, -1L));
        Executors.newSingleThreadExecutor().submit(() ->
                ChatDatabase.getInstance(RuntimeEnvironment.getApplication()).chatHolder().insertMessage(entity)).get();
    }
}
