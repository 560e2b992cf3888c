/*
 * Suspend block that passes the fragment's current chat to
 * ConversationSync.INSTANCE.syncConversation. The chat field is read when the body runs, so a chat
 * set on the fragment after construction is the one synced, and it may be null if none has been
 * resolved.
 */
package app.chat.ui;

import chat.provider.ConversationSync;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SyncConversationLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ChatFragment chatFragment;

    public SyncConversationLambda(ChatFragment chatFragment, Continuation continuation) {
        super(2, continuation);
        this.chatFragment = chatFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SyncConversationLambda(chatFragment, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The scope is not kept, a fresh instance runs the body, and invoke always returns Unit.
        SyncConversationLambda lambda = (SyncConversationLambda) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.c_2.Q(result);
        ConversationSync.INSTANCE.syncConversation(this.chatFragment.chat);
        return Unit.INSTANCE;
    }
}
