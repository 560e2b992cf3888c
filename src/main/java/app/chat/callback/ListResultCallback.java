/*
 * Adapts two chat listener interfaces to a single ResultCallback. A category list is mapped with
 * ResourceMapper before it is sent. A chat list is converted item by item into chat items. A
 * failure code is turned into a string and sent with its message.
 */
package app.chat.callback;

import com.zoho.livechat.android.listeners.ConversationListener;
import com.zoho.livechat.android.modules.knowledgebase.ui.listeners.ResourceCategoryListener;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.List;

import com.zoho.livechat.android.models.SalesIQChat;

import callbacks.ResultCallback;

import mappers.ResourceMapper;

public final class ListResultCallback implements ResourceCategoryListener, ConversationListener {
    public final int index;
    public final ResultCallback resultSink;

    public ListResultCallback(ResultCallback resultCallback, int index) {
        this.index = index;
        this.resultSink = resultCallback;
    }

    @Override
    public void onSuccess(List list) {
        List resources = ResourceMapper.map(list);
        this.resultSink.onSuccess(resources);
    }

    @Override
    public void onSuccess(final ArrayList items) {
        // The new list keeps the input order, and each element must be a chat model or the cast
        // fails.
        final ArrayList list = new ArrayList<>();
        for (int i = 0; i < items.size(); ++i) {
            final SalesIQChat s = (SalesIQChat) items.get(i);
            final Object chatItem = AppHolder.toChatItem(s, false);
            list.add(chatItem);
        }
        this.resultSink.onSuccess(list);
    }

    @Override
    public final void onFailure(final int n, final String s) {
        // Both index branches send the same code string and message, with null as the third
        // argument.
        switch (this.index) {
            case 0:
                final String string = LiveChatUtil.getString(n);
                this.resultSink.onFailure(string, s, null);
                break;
            default:
                final String string2 = LiveChatUtil.getString(n);
                this.resultSink.onFailure(string2, s, null);
                break;
        }
    }
}
