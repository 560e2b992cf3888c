/*
 * Refreshes device information for a given application and session table. Both values are captured
 * at construction and passed unchanged into each instance that create builds. invoke runs the new
 * instance's body once and returns Unit, whatever the body produced. The refresh gets true as its
 * third argument, whereas ReinitJob passes no table and false.
 */
package chat.provider;

import android.app.Application;

import livechat.common.SessionTable;
import device.DeviceInfo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ChatSyncJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Application application;
   public final SessionTable config;

   public ChatSyncJob(Application application, SessionTable config, Continuation completion) {
      super(2, completion);
      this.application = application;
      this.config = config;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new ChatSyncJob(this.application, this.config, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      ChatSyncJob job = (ChatSyncJob)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      com.bumptech.glide.c_2.Q(result);
      SessionTable config = this.config;
      DeviceInfo.refresh(this.application, config, true);
      return Unit.INSTANCE;
   }
}
