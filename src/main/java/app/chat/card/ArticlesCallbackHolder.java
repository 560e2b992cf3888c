package app.chat.card;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

/**
 * Holds the runnable that opened the articles fragment; it is given to that fragment as its
 * callback.
 */
public final class ArticlesCallbackHolder {
    public final OpenArticlesRunnable owner;
    public ArticlesCallbackHolder(OpenArticlesRunnable openArticles) {
        this.owner = openArticles;
    }

    /** The picked slot ("date time zone") goes out as the time-slot card's answer. */
    public void onPicked(String answer) {
        owner.holder.actionHandler.sendRespondedMessage(answer, Message.Type.WidgetTimeslots, answer, null);
    }
}
