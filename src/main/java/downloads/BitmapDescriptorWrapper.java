package downloads;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

import chat.messages.info.MessageHelper;
import http.HttpUrlBuilder;

/**
 * The chat's file downloads: a file or audio message's attachment is saved in the SDK's files
 * folder; while it downloads its message id is listed, and once saved the message's extras hold
 * the local copy, so its row can open or play it.
 */
public final class BitmapDescriptorWrapper {
    private static final BitmapDescriptorWrapper INSTANCE = new BitmapDescriptorWrapper();

    /** Ids of the messages whose files are downloading (both names are read by the rows). */
    public final ArrayList<String> downloadingIds = new ArrayList<>();
    public final ArrayList<String> activeDownloadIds = downloadingIds;

    public static BitmapDescriptorWrapper getInstance() {
        return INSTANCE;
    }

    public void startDownload(String chatId, String messageId, HttpUrlBuilder address, String fileName, long size) {
        synchronized (downloadingIds) {
            if (downloadingIds.contains(messageId)) {
                return;
            }
            downloadingIds.add(messageId);
        }
        LiveChatUtil.submitTaskToExecutorServiceSafely(() -> {
            try {
                File folder = new File(MobilistenInitProvider.application.getFilesDir(), "Mobilisten");
                folder.mkdirs();
                File target = new File(folder, fileName);
                try (InputStream in = new URL(address.toString()).openStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                Message.Extras extras = MessageHelper.getFileExtras(fileName);
                if (extras != null) {
                    MessageHelper.updateExtras(chatId, messageId, extras);
                }
            } catch (Exception e) {
                LiveChatUtil.log(e);
            } finally {
                synchronized (downloadingIds) {
                    downloadingIds.remove(messageId);
                }
            }
        });
    }
}
