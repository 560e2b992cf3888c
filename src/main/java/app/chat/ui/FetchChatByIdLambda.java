/*
 * Suspend block that returns LiveChatUtil.getChat for the chat id it was built with. The id is
 * fixed at construction and needs no fragment reference.
 */
package app.chat.ui;

import com.zoho.livechat.android.utils.LiveChatUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FetchChatByIdLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String chatId;

    public FetchChatByIdLambda(String chatId, Continuation continuation) {
        super(2, continuation);
        this.chatId = chatId;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FetchChatByIdLambda(chatId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call makes a fresh instance through create, discards the scope, and passes the
        // body's getChat result straight back to the caller.
        return ((FetchChatByIdLambda) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        com.bumptech.glide.c_2.Q(result);
        return LiveChatUtil.getChat(chatId);
    }
}
