/*
 * Refreshes device information using the application recorded by MobilistenInitProvider. It keeps
 * no state of its own, so create only needs a new continuation, and invoke runs the new instance
 * once and returns Unit.
 */
package chat.provider;

import android.app.Application;

import com.zoho.livechat.android.provider.MobilistenInitProvider;
import device.DeviceInfo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ReinitJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public ReinitJob(int arity, Continuation completion) {
      super(arity, completion);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new ReinitJob(2, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      ReinitJob job = (ReinitJob)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      com.bumptech.glide.c_2.Q(result);
      Application application = MobilistenInitProvider.application;
      // If no application has been recorded yet, the refresh is skipped and the job finishes with
      // Unit; otherwise no session table is passed and the flag is false.
      if(application != null) {
         DeviceInfo.refresh(application, null, false);
      }

      return Unit.INSTANCE;
   }
}
