package app.chat.ui;

import java.util.List;

import kotlin.Lazy;

public final class LazyMessageList {

    /**
     * Built on the first getMessages call; later calls return that same list.
     */
    public final Lazy messagesLazy = android.support.v4.media.session.a_2.B(MessageListFactory.INSTANCE);

    public final List getMessages() {
        return (List) messagesLazy.getValue();
    }
}
