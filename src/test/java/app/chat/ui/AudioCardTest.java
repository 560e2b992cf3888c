package app.chat.ui;

import static app.chat.ui.ChatScreenTest.open;
import static app.chat.ui.ChatScreenTest.storeChat;
import static app.chat.ui.ChatScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;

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

/** E7: an audio message's row downloads the recording on its first tap and plays it on the next. */
@RunWith(RobolectricTestRunner.class)
public class AudioCardTest extends ChatScreenSetup {

    @Before
    public void startTheSdk() {
        // Downloads go to the SDK's files folder, which it finds through the init provider.
        Robolectric.setupContentProvider(MobilistenInitProvider.class, "com.simpfy.mobilisteninitprovider");
    }

    @After
    public void forgetTheRows() {
        AudioPlayback.progressListeners.clear();
        MobilistenInitProvider.a_4 = null;
    }

    static MessageEntity stored(String chid, String uid) throws Exception {
        return Executors.newSingleThreadExecutor().submit(() ->
                ChatDatabase.getInstance(RuntimeEnvironment.getApplication()).chatHolder().getMessage(chid, uid)).get();
    }

    @Test
    public void anAudioMessageDownloadsThenPlays() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            String url = server.baseUrl() + "files/voice.mp3";
            HttpURLConnection upload = (HttpURLConnection) new URL(url).openConnection();
            upload.setRequestMethod("POST");
            upload.setDoOutput(true);
            try (OutputStream out = upload.getOutputStream()) {
                out.write("{\"sample\":1}".getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(200, upload.getResponseCode());

            storeChat("chat-e7-audio", 2);
            storeFile("chat-e7-audio", "m1", "audio", "{\"fileName\":\"voice.mp3\",\"size\":4,\"url\":\"" + url + "\"}");
            ChatActivity activity = open("chat-e7-audio").get();
            RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            View row = list.getLayoutManager().findViewByPosition(0);
            // Not saved yet: the row offers the download and shows the file's size.
            assertEquals(View.VISIBLE, row.findViewById(R.id.siq_audio_play_layout).getVisibility());
            row.findViewById(R.id.siq_audio_action).performClick();

            waitFor(() -> {
                try {
                    MessageEntity message = stored("chat-e7-audio", "m1");
                    return message.getExtras() != null && message.getExtras().contains("localFilePath");
                } catch (Exception e) {
                    return false;
                }
            });
            File saved = new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), "Mobilisten"), "voice_0.mp3");
            assertTrue(saved.exists());

            // Saved: the next tap plays the recording from the row's own copy.
            ChatScreenTest.settle(); // the row is bound again with the saved copy
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(saved)),
                    new ShadowMediaPlayer.MediaInfo(3000, 0));
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            list.getLayoutManager().findViewByPosition(0).findViewById(R.id.siq_audio_action).performClick();
            assertTrue(AudioFileChecker.isPlaying(url));
        } finally {
            server.stop();
        }
    }

    /** An operator's file message (audio, file...) with its attachment, as the chat stores it. */
    static void storeFile(String chid, String uid, String type, String attachment) throws Exception {
        MessageEntity entity = new MessageEntity("conv-" + chid, "conv-" + chid, chid, null, null, type, 3, uid, uid, "",
                null, null, "operator", "Ann", attachment, null, null, false, null, null, null, null, null, null, false, null,
                new MessageEntity.Time(1000L, 1000L, -1L));
        Executors.newSingleThreadExecutor().submit(() ->
                ChatDatabase.getInstance(RuntimeEnvironment.getApplication()).chatHolder().insertMessage(entity)).get();
    }
}
