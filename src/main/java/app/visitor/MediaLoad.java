package app.visitor;

import com.zoho.livechat.android.utils.LiveChatUtil;

import app.net.TaskCallback;
import session.ConversationFetchTask;

/**
 * Asks the server again about a conversation that is still waiting (status 1 or 5) and brings the
 * stored chat in line; with notify, the open screens are told to reload it.
 */
public final class MediaLoad extends Thread {
    public final String visitorId;
    public final boolean notify;

    public MediaLoad(String visitorId, boolean notify) {
        this.visitorId = visitorId;
        this.notify = notify;
    }

    @Override
    public void run() {
        ConversationFetchTask task = new ConversationFetchTask(LiveChatUtil.getAVUID(), LiveChatUtil.getCVUID(), notify ? new TaskCallback(0) : null);
        task.conversationId = visitorId;
        task.run();
    }
}
