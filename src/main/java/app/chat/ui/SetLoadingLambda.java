/*
 * Suspend block that calls chatFragment.showFileSizeLimitDialog(false, null) once and then
 * completes. It takes no input, since create ignores its value argument, and it keeps no state
 * beyond the fragment reference.
 */
package app.chat.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SetLoadingLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ChatFragment chatFragment;

    public SetLoadingLambda(ChatFragment chatFragment, Continuation continuation) {
        super(2, continuation);
        this.chatFragment = chatFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SetLoadingLambda(chatFragment, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call builds a new instance through create and runs its body straight away. The
        // body's result is dropped and invoke always returns Unit, so callers learn nothing about
        // the dialog call's outcome.
        SetLoadingLambda lambda = (SetLoadingLambda) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.c_2.Q(result);
        chatFragment.showFileSizeLimitDialog(false, null);
        return Unit.INSTANCE;
    }
}
