/*
 * Suspend step that receives a message list and passes it to ChatFragment.updateInputFromMessages
 * for the captured fragment.
 */
package app.chat.ui;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SetMessagesLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object messages;

    public final ChatFragment chatFragment;

    public SetMessagesLambda(ChatFragment chatFragment, Continuation continuation) {
        super(2, continuation);
        this.chatFragment = chatFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        SetMessagesLambda l = new SetMessagesLambda(this.chatFragment, continuation);
        // Unlike the scope-ignoring blocks in this package, create stores its first argument as
        // messages, so each list passed in travels with its own instance.
        l.messages = value;
        return l;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // The incoming value is cast to List before create, and Unit is returned whatever the body
        // does.
        SetMessagesLambda lambda = (SetMessagesLambda) create((List) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.c_2.Q(result);
        List list = (List) this.messages;
        // A null list skips the update, while an empty list is still passed on.
        if (list != null) {
            ChatFragment.updateInputFromMessages(this.chatFragment, list);
        }
        return Unit.INSTANCE;
    }
}
