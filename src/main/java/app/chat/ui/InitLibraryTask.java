/*
 * A coroutine body that runs TimeUtils.initialize each time it is invoked. invoke creates a fresh
 * instance through create, runs it, and returns Unit.
 */
package app.chat.ui;

import device.TimeUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Runs {@link TimeUtils#initialize()} inside a coroutine. */
public final class InitLibraryTask extends SuspendLambda implements Function2<Object, Object, Object> {

  /**
   * Unlike the sibling tasks, the arity is a parameter here; create always passes 2, for the
   * (scope, continuation) pair.
   */
  public InitLibraryTask(int arity, Continuation completion) {
    super(arity, completion);
  }

  @Override
  public final Continuation create(Object value, Continuation completion) {
    return new InitLibraryTask(2, completion);
  }

  @Override
  public final Object invoke(Object value, Object completion) {
    InitLibraryTask task =
        (InitLibraryTask) create((CoroutineScope) value, (Continuation) completion);
    // The body's result is discarded and invoke always answers Unit.
    task.invokeSuspend(Unit.INSTANCE);
    return Unit.INSTANCE;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    com.bumptech.glide.c_2.Q(result);
    TimeUtils.initialize();
    return Unit.INSTANCE;
  }
}
