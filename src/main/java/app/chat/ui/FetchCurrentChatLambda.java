/*
 * Suspend block that returns LiveChatUtil.getChat for the fragment's chatId. The id is read from
 * the fragment each time the body runs, so a chatId changed after construction is the one looked
 * up.
 */
package app.chat.ui;

import com.zoho.livechat.android.utils.LiveChatUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FetchCurrentChatLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ChatFragment chatFragment;

    public FetchCurrentChatLambda(ChatFragment chatFragment, Continuation continuation) {
        super(2, continuation);
        this.chatFragment = chatFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FetchCurrentChatLambda(chatFragment, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call builds a fresh instance through create, ignores the scope, and returns the
        // lookup's chat to the caller.
        return ((FetchCurrentChatLambda) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        com.bumptech.glide.c_2.Q(result);
        return LiveChatUtil.getChat(this.chatFragment.chatId);
    }
}
