/*
 * A coroutine body that turns the captured text into a Message.KeyedText, pairing the text with
 * the key that AcknowledgementKeyResolver.resolve returns for that same text. invoke builds a
 * fresh instance through create and runs invokeSuspend at once, so the message is invoke's direct
 * result.
 */
package app.chat.ui;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import acknowledgement.AcknowledgementKeyResolver;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Builds a message entry for the given text. */
public final class CreateTextMessage extends SuspendLambda implements Function2<Object, Object, Object> {

  public final String text;

  public CreateTextMessage(String text, Continuation completion) {
    // Arity 2 matches the two arguments that invoke receives: a coroutine scope and a
    // continuation.
    super(2, completion);
    this.text = text;
  }

  @Override
  public final Continuation create(Object value, Continuation completion) {
    return new CreateTextMessage(text, completion);
  }

  @Override
  public final Object invoke(Object value, Object completion) {
    return ((CreateTextMessage) create((CoroutineScope) value, (Continuation) completion))
        .invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    com.bumptech.glide.c_2.Q(result);
    // The field is read into one local, so the message text and the key resolved from it always
    // come from the same string.
    String text = this.text;
    return new Message.KeyedText(text, AcknowledgementKeyResolver.resolve(text));
  }
}
