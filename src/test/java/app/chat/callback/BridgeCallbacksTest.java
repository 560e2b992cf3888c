package app.chat.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zoho.salesiqembed.ZohoSalesIQ;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import channel.ChannelMessenger;
import channel.MethodCall;
import channel.RecordedResult;
import device.DeviceConfig;
import livechat.common.ChatActionType;
import plugin.ChatPlugin;

/** A7: SDK results reach the host app as replies, through the plugin's bridge callbacks. */
@RunWith(RobolectricTestRunner.class)
public class BridgeCallbacksTest {
    private final ChannelMessenger messenger = new ChannelMessenger();

    @Before
    public void attach() {
        new ChatPlugin().onAttachedToEngine(RuntimeEnvironment.getApplication(), messenger);
    }

    private RecordedResult send(String channel, String method, Object arguments) {
        RecordedResult result = new RecordedResult();
        messenger.send(channel, new MethodCall(method, arguments), result);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void registerAndUnregisterTheVisitor() {
        RecordedResult registered = send(ChatPlugin.CHANNEL_CORE, "registerVisitor", "visitor-42");

        assertEquals("Success", registered.value);
        assertEquals("visitor-42", DeviceConfig.getPreferences().getString(ZohoSalesIQ.KEY_VISITOR_UID, null));
        assertFalse(ZohoSalesIQ.Chat.isVisible(ChatActionType.screenshot));

        assertEquals("Success", send(ChatPlugin.CHANNEL_CORE, "unregisterVisitor", null).value);
        assertNull(DeviceConfig.getPreferences().getString(ZohoSalesIQ.KEY_VISITOR_UID, null));
    }

    @Test
    public void aFailedRegistrationIsAnErrorWithTheCodeAsText() {
        RecordedResult registered = send(ChatPlugin.CHANNEL_CORE, "registerVisitor", " ");

        assertEquals("error", registered.kind);
        assertEquals("601", registered.code);
    }
}
