package app.chat.ui;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Builds the message list through MessageListFactory on the first getMessages call, then returns
 * that same list on every later call.
 */
public final class LazyMessageList {

    public final Lazy messagesLazy = LazyKt.lazy(MessageListFactory.INSTANCE);

    public final List getMessages() {
        return (List) messagesLazy.getValue();
    }
}
