/*
 * Suspend block that looks up a chat by the conversation id fixed at construction, through
 * LiveChatUtil.getChatFromConvID. It returns that lookup's result unchanged and never falls back
 * to a lookup by chat id.
 */
package app.chat.ui;

import com.zoho.livechat.android.utils.LiveChatUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FetchChatByConvIdAltLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String convId;

    public FetchChatByConvIdAltLambda(String convId, Continuation continuation) {
        super(2, continuation);
        this.convId = convId;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FetchChatByConvIdAltLambda(convId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call builds a new instance through create, ignoring the scope, and returns the
        // body's value, so the caller receives the looked-up chat directly.
        return ((FetchChatByConvIdAltLambda) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        com.bumptech.glide.c_2.Q(result);
        return LiveChatUtil.getChatFromConvID(convId);
    }
}
