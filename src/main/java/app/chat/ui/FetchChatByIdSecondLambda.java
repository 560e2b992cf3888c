/*
 * Suspend block that returns LiveChatUtil.getChat for the chat id stored when it was built. It
 * keeps no reference to the fragment, so it sees no later changes there.
 */
package app.chat.ui;

import com.zoho.livechat.android.utils.LiveChatUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FetchChatByIdSecondLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String chatId;

    public FetchChatByIdSecondLambda(String chatId, Continuation continuation) {
        super(2, continuation);
        this.chatId = chatId;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FetchChatByIdSecondLambda(chatId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // invoke makes a new instance through create, drops the scope argument, and returns
        // whatever the body's chat lookup produced.
        return ((FetchChatByIdSecondLambda) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        com.bumptech.glide.c_2.Q(result);
        return LiveChatUtil.getChat(chatId);
    }
}
