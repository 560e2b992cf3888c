/*
 * Connects two resource listener interfaces to a ResultCallback. A single resource is sent as the
 * map built by ArticleMapper. A completion that carries no value is sent as true. A failure sends
 * its code as a string together with its message.
 */
package app.chat.callback;

import com.zoho.livechat.android.modules.knowledgebase.ui.entities.Resource;
import com.zoho.livechat.android.modules.knowledgebase.ui.listeners.OpenResourceListener;
import com.zoho.livechat.android.modules.knowledgebase.ui.listeners.ResourceListener;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.HashMap;

import callbacks.ResultCallback;

import mappers.ArticleMapper;
import mappers.ResourceMapper;

public final class ResourceResultCallback implements OpenResourceListener, ResourceListener {
    public final int index;
    public final ResultCallback resultSink;

    public ResourceResultCallback(ResultCallback resultCallback, int index) {
        this.index = index;
        this.resultSink = resultCallback;
    }

    @Override
    public void onSuccess(Resource r) {
        kotlin.Lazy mapper = ResourceMapper.mapper;
        HashMap mapResource = ArticleMapper.toArticleMap(r);
        this.resultSink.onSuccess(mapResource);
    }

    @Override
    public void onSuccess() {
        Boolean success = true;
        this.resultSink.onSuccess(success);
    }

    @Override
    public final void onFailure(final int n, final String s) {
        // index does not change the outcome: both branches send the same code string and message,
        // with null as the third argument.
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
