/*
 * Robolectric tests drive the chat screen's attachment flows: picking a file through the attach
 * sheet, the preview overlay and its send button, a file-upload widget that takes several files,
 * the camera option, a file served by another app's provider, and a denied camera permission.
 * Tests that need a backend start a local ChatServer, point the SDK at it and stop it in a finally
 * block, so a failed assertion still stops it. The static helpers chain together: tapOption opens
 * the sheet and returns the intent its row started, pickThroughTheSheet answers that intent with a
 * uri, and previewOf finds the overlay that follows. Results are read from the server's recorded
 * requests, the local database and the adapter's list, each behind a waitFor poll, so an assertion
 * runs only once that state has arrived.
 */
package app.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ClipData;
import android.net.Uri;


import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.simpfy.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;

import app.message.query.ChatDatabase;
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;
import java.util.Base64;

import chatserver.ChatServer;

/** Files the visitor picks for the chat, and the camera permission's answer. */
@RunWith(RobolectricTestRunner.class)
public class ChatAttachmentTest extends ChatScreenSetup {

    @org.junit.Before
    public void startTheSdk() {
        // The SDK's init provider keeps the application its files and toasts use.
        com.zoho.livechat.android.provider.MobilistenInitProvider.application = RuntimeEnvironment.getApplication();
    }

    /**
     * Returning null for an empty list lets the polling predicates test for null instead of
     * failing on get(0) while nothing is shown yet.
     */
    static Message lastShown(ChatFragment fragment) {
        java.util.List<Message> shown = fragment.chatAdapter.getMessages();
        // The list holds the newest message first (position 0, at the bottom).
        return shown.isEmpty() ? null : shown.get(0);
    }

    @Test
    public void aPickedFileIsSentToTheConversationAndShownInTheList() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            ChatActivity activity = ChatScreenTest.startChat(server, "Can I send the invoice?");
            // id is the server's conversation id and goes into the upload path; chid is the local
            // chat id, used to read the stored message back.
            String id = server.conversations().get(0).get("id").getAsString();
            String chid = ChatScreenTest.fragmentOf(activity).chat.getChid();
            // The file sits in the app's own files directory, so the file uri handed to the picker
            // result can be opened by the screen.
            File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "invoice.txt");
            Files.write(picked.toPath(), "Invoice 42".getBytes(StandardCharsets.UTF_8));

            // Once an operator has the chat, the attach button opens the options; the file option launches the picker,
            // which answers with the file.
            server.assign(id, "Ann");
            pickThroughTheSheet(activity, Uri.fromFile(picked));
            // The file shows in the preview first (showImagePreview); its send button sends it.
            android.view.View preview = previewOf(activity);
            // The overlay's title tells what kind of pick it shows; for this text file it must be
            // the share-file label.
            assertEquals(activity.getString(R.string.livechat_messages_option_sharefile),
                    ((android.widget.TextView) preview.findViewById(R.id.siq_imgpreview_title)).getText().toString());
            preview.findViewById(R.id.siq_imagepreview_send_layout).performClick();
            // The upload lands under this path for the conversation; the poll ends as soon as at
            // least one request is recorded there.
            String path = "visitor/v2/shop/conversations/" + id + "/attachments";
            ChatScreenTest.waitFor(() -> !server.records(path).isEmpty());

            // The first recorded request's first file entry is the one checked; its content is
            // base64, and decoding it must give back the file's bytes, which shows the file itself
            // was sent.
            JsonObject file = server.records(path).get(0).getAsJsonObject().getAsJsonArray("files").get(0).getAsJsonObject();
            // Only the prefix is checked, so the uploaded name may differ from invoice.txt after
            // the prefix and still pass.
            assertTrue(file.get("file_name").getAsString().startsWith("invoice"));
            assertEquals("Invoice 42", new String(Base64.getDecoder().decode(file.get("content").getAsString()), StandardCharsets.UTF_8));
            // lastStored can throw while no message is stored yet; the catch turns that into false
            // so polling continues until the status reaches 3.
            ChatScreenTest.waitFor(() -> {
                try {
                    return ChatScreenTest.lastStored(chid).getStatus() == 3;
                } catch (Exception e) {
                    return false;
                }
            });
            // Boxing the expected value keeps assertEquals on its Object overload for the value
            // getStatus returns.
            assertEquals(Integer.valueOf(3), ChatScreenTest.lastStored(chid).getStatus());
            // The list shows the file as the visitor's message.
            ChatFragment fragment = ChatScreenTest.fragmentOf(activity);
            // Position 0 is the newest entry, so this waits until the picked file, not the opening
            // question, is the latest shown message.
            ChatScreenTest.waitFor(() -> lastShown(fragment) != null && lastShown(fragment).getMessageType() == Message.Type.File);
            Message last = lastShown(fragment);
            assertEquals(Message.Type.File, last.getMessageType());
            // The list keeps the exact local file name, while the upload's name was checked only
            // by prefix.
            assertEquals("invoice.txt", last.getAttachment().getFileName());
        } finally {
            server.stop();
        }
    }

    /**
     * No server is started; the stored chat alone opens the screen, and the permission answer is
     * fed straight back to the activity.
     */
    @Test
    public void aDeniedCameraPermissionShowsItsNotice() throws Exception {
        ChatScreenTest.storeChat("chat-camera", 2);
        ChatActivity activity = ChatScreenTest.open("chat-camera").get();
        ChatFragment fragment = ChatScreenTest.fragmentOf(activity);
        // The package manager reports that the app should show a rationale for the camera, so the
        // denial arrives with rationale true.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.CAMERA", true);

        // Under Robolectric the permission request starts an activity for result, which the next
        // line takes and answers.
        fragment.dispatcherA.launch("android.permission.CAMERA");
        // The extras use the keys the androidx permission-request contract reads; -1 is
        // PackageManager.PERMISSION_DENIED.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("androidx.activity.result.contract.extra.PERMISSIONS", new String[]{"android.permission.CAMERA"})
                        .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", new int[]{-1}));
        // Settling lets the result callback run and post its toast before the check.
        ChatScreenTest.settle();

        // Opening a chat on the server asks for its transcript (the screen's first load); that request's error may show too.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.mobilisten_permission_camera_denied)));
    }
    @Test
    public void aFileUploadWidgetSendsThePickedFilesAsOneMessage() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            ChatActivity activity = ChatScreenTest.startChat(server, "Send your documents");
            String id = server.conversations().get(0).get("id").getAsString();
            ChatFragment fragment = ChatScreenTest.fragmentOf(activity);
            // The meta asks for a file input card with a minimum of 2 and a maximum of 3 files; it
            // becomes the chat's newest message.
            storeWidget(fragment.chat.getChid(), "{\"input_card\":{\"type\":\"file\",\"minimum_limit\":2,\"maximum_limit\":3}}");
            // The fragment's lastMessage must be the widget before its button exists in the list.
            ChatScreenTest.waitFor(() -> fragment.lastMessage != null && fragment.lastMessage.getMessageType() == Message.Type.WidgetFileUpload);
            File first = write("id-card.txt", "front");
            File second = write("bill.txt", "paid");

            // The widget's upload button opens the picker.
            RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
            // The list has no children until it is measured and laid out, and findViewByPosition
            // would return null; position 0 is the newest message, the widget.
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            list.getLayoutManager().findViewByPosition(0).findViewById(R.id.siq_chat_card_button).performClick();
            Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
            // The picker must allow several files, since the widget can take more than one.
            assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
            Intent picked = new Intent();
            // Several picked files come back as ClipData items rather than as the intent's data
            // uri.
            ClipData clip = ClipData.newRawUri("files", Uri.fromFile(first));
            clip.addItem(new ClipData.Item(Uri.fromFile(second)));
            picked.setClipData(clip);
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, picked);
            String path = "visitor/v2/shop/conversations/" + id + "/attachments";
            ChatScreenTest.waitFor(() -> !server.records(path).isEmpty());

            // Both files travel in the first recorded request, one upload for the pair.
            assertEquals(2, server.records(path).get(0).getAsJsonObject().getAsJsonArray("files").size());
        } finally {
            server.stop();
        }
    }

    /** The preview overlay the chat screen put over its window. */
    /** The attach button (the chat taken) opens the options; the file option launches the picker, which answers the uri. */
    static void pickThroughTheSheet(ChatActivity activity, Uri answer) throws Exception {
        // tapOption returns the intent the file row started; it must be a GET_CONTENT picker
        // before it is answered.
        Intent started = tapOption(activity, R.string.livechat_messages_option_file);
        assertEquals(Intent.ACTION_GET_CONTENT, started.getAction());
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().setData(answer));
    }

    /** Taps the attach button, then the sheet's option with this label; answers the screen it opened. */
    static Intent tapOption(ChatActivity activity, int label) throws Exception {
        // The attach button is polled for until visible, since clicking it earlier would not open
        // the sheet.
        ChatScreenTest.waitFor(() -> activity.findViewById(R.id.siq_chat_attach).getVisibility() == android.view.View.VISIBLE);
        activity.findViewById(R.id.siq_chat_attach).performClick();
        ChatScreenTest.settle();
        java.util.ArrayList<android.view.View> rows = new java.util.ArrayList<>();
        // findViewsWithText matches case-insensitively and by containment, so a label contained in
        // another row's text could match too; the first match is taken and its parent, the row, is
        // clicked.
        ChatScreenTest.fragmentOf(activity).attachmentDialog.getWindow().getDecorView().findViewsWithText(rows,
                activity.getString(label), android.view.View.FIND_VIEWS_WITH_TEXT);
        ((android.view.View) rows.get(0).getParent()).performClick();
        ChatScreenTest.settle();
        // If the tap started nothing, getNextStartedActivityForResult returns null and this throws
        // a NullPointerException.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void theCameraOptionOpensTheCameraApp() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            ChatActivity activity = ChatScreenTest.startTakenChat(server, "Can I send a photo?");
            // The device is made to report a camera, so the option goes on to the capture intent.
            shadowOf(activity.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY, true);
            assertEquals("android.media.action.IMAGE_CAPTURE", tapOption(activity, R.string.livechat_messages_option_camera).getAction());
        } finally {
            server.stop();
        }
    }

    /** Another app's files, handed out as a file manager does: the uri's file opened as a descriptor. */
    public static class OtherAppFiles extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(new File(getContext().getFilesDir(), uri.getLastPathSegment()),
                    android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }
        /**
         * query returns no cursor, so the screen gets no name or size from this provider and must
         * work from the uri and the stream.
         */
        @Override public android.database.Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "text/plain"; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aFilePickedFromAnotherAppsProviderIsPreviewed() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            ChatActivity activity = ChatScreenTest.startTakenChat(server, "Can I send the receipt?");
            write("receipt.txt", "Receipt 7");
            // The authority registered here must match the host of the uri picked below.
            org.robolectric.Robolectric.setupContentProvider(OtherAppFiles.class, "other.app.files");

            pickThroughTheSheet(activity, Uri.parse("content://other.app.files/docs/receipt.txt"));

            assertEquals(activity.getString(R.string.livechat_messages_option_sharefile),
                    ((android.widget.TextView) previewOf(activity).findViewById(R.id.siq_imgpreview_title)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /**
     * The overlay is its own window, not part of the activity's view tree, so this searches the
     * window manager's views for the one holding the send layout, first waiting until one appears.
     */
    static android.view.View previewOf(Activity activity) throws Exception {
        org.robolectric.shadows.ShadowWindowManagerImpl windows = org.robolectric.shadow.api.Shadow.extract(activity.getWindowManager());
        ChatScreenTest.waitFor(() -> windows.getViews().stream().anyMatch(view -> view.findViewById(R.id.siq_imagepreview_send_layout) != null));
        return windows.getViews().stream().filter(view -> view.findViewById(R.id.siq_imagepreview_send_layout) != null).findFirst().get();
    }

    static File write(String name, String text) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The bot's file-upload widget as the chat's newest message. */
    static void storeWidget(String chid, String meta) throws Exception {
        // The entity is built positionally; its type is widget_file_upload, its sender is the bot,
        // and meta carries the card's JSON, with both times set to now.
        MessageEntity entity = new MessageEntity(null, null, chid, null, null, "widget_file_upload", 3, "w1", "w1", "Upload your documents",
                null, null, "bot", "Bot", null, meta, null, true, null, null, null, null, null, null, false, null,
                new MessageEntity.Time(System.currentTimeMillis(), System.currentTimeMillis(), -1L));
        // The insert runs on another thread and get() blocks until it finishes, so the row exists
        // on return and an insert failure surfaces as an ExecutionException in the test.
        Executors.newSingleThreadExecutor().submit(() ->
                ChatDatabase.getInstance(RuntimeEnvironment.getApplication()).chatHolder().insertMessage(entity)).get();
    }
}
