/*
 * A coroutine body that wraps the stored string in a Message.KeyedText keyed by
 * AcknowledgementKeyResolver.resolve of that string. invoke creates a new instance bound to the
 * same text, runs invokeSuspend straight away and returns the built message, not Unit.
 */
package app.chat.ui;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import acknowledgement.AcknowledgementKeyResolver;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CreateTextMessageFromString extends SuspendLambda implements Function2<Object, Object, Object> {

  public final String text;

  public CreateTextMessageFromString(String text, Continuation completion) {
    // The 2 is the arity of the (scope, continuation) pair passed to invoke.
    super(2, completion);
    this.text = text;
  }

  @Override
  public final Continuation create(Object value, Continuation completion) {
    return new CreateTextMessageFromString(text, completion);
  }

  @Override
  public final Object invoke(Object value, Object completion) {
    return ((CreateTextMessageFromString) create((CoroutineScope) value, (Continuation) completion))
        .invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    com.bumptech.glide.c_2.Q(result);
    // One local feeds both the message and the key lookup, so the two cannot disagree.
    String string = text;
    return new Message.KeyedText(string, AcknowledgementKeyResolver.resolve(string));
  }
}
