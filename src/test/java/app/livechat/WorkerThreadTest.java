/*
 * Runs WorkerThread with kinds 3 and 4 against a ChatServer started for each test. Kind 3 stores
 * fetched article CSS trimmed in the device preferences, and kind 4 hands article categories with
 * their counts to a listener through the main looper. start registers the init provider, sets the
 * application in SdkState, stores the screen name and app id, and points the SDK at the server.
 * stop undoes these steps so the statics do not leak between tests.
 */
package app.livechat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zoho.livechat.android.modules.knowledgebase.ui.listeners.ResourceCategoryListener;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.network.ExtrasSerializer;
import chatserver.ChatServer;
import device.DeviceConfig;
import sdk.SdkState;

/** Article CSS and category counts (WorkerThread kinds 3 and 4) from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WorkerThreadTest {
    private ChatServer server;

    @Before
    public void start() throws Exception {
        Robolectric.setupContentProvider(MobilistenInitProvider.class);
        SdkState.application = RuntimeEnvironment.getApplication();
        DeviceConfig.getPreferences().edit().putString(LiveChatUtil.KEY_SCREEN_NAME, "shop")
                .putString(LiveChatUtil.KEY_APP_ID, "app-1").commit();
        server = new ChatServer().start().pointSdkHere();
        ExtrasSerializer.clear();
    }

    @After
    public void stop() throws Exception {
        server.stop();
        MobilistenInitProvider.application = null;
        MobilistenInitProvider.a_4 = null;
        SdkState.application = null;
    }

    @Test
    public void articleCssIsKeptTrimmed() {
        server.setArticleCss("  body { color: #333; }\n");

        // Calling run instead of start keeps the fetch on the test thread, so the preference is
        // written before the assertion.
        new WorkerThread("visitor/v2/shop/articles/css", 3).run();

        // Leading spaces and the trailing newline are removed before storing.
        assertEquals("body { color: #333; }", DeviceConfig.getPreferences().getString("article_css", null));
    }

    @Test
    public void categoriesAreCountedAndDeliveredOnTheMainThread() {
        // Three articles in two categories: 10 with two articles and 20 with one.
        server.addArticle("10", "Shipping", "Delivery times");
        server.addArticle("10", "Shipping", "Tracking a parcel");
        server.addArticle("20", "Returns", "Refunds");
        List<Object> received = new ArrayList<>();
        ResourceCategoryListener listener = new ResourceCategoryListener() {
            @Override
            public void onSuccess(List<?> list) {
                received.addAll(list);
            }

            @Override
            public void onFailure(int code, String message) {
                // A failure adds its code to the list, which would break the size check below.
                received.add(code);
            }
        };

        new WorkerThread(listener, 4).run();
        // Results are delivered through the main looper, so nothing arrives until it is drained.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, received.size());
        assertEquals("Shipping", ((Map) received.get(0)).get("name"));
        // Counts come back as Long, so equals needs 2L rather than 2.
        assertEquals(2L, ((Map) received.get(0)).get("articles_count"));
    }
}
