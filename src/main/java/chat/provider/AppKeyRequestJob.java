/*
 * Stores an app key and an access key together as preferences. invokeSuspend starts an editor
 * holding the app key, adds the access key to that same editor, and returns what execute(true)
 * yields, so both values go through a single execute call. Unlike the sibling jobs, invoke passes
 * that result back instead of Unit.
 */
package chat.provider;

import editing.PreferenceEditor;
import preferencekeys.ConfigKeys;
import app.triggers.PreferenceHelper;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AppKeyRequestJob extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Both keys are copied into each instance made by create, so every run writes the same pair.
    */
   public final String appKey;
   public final String accessKey;

   public AppKeyRequestJob(String appKey, String accessKey, Continuation completion) {
      super(2, completion);
      this.appKey = appKey;
      this.accessKey = accessKey;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new AppKeyRequestJob(this.appKey, this.accessKey, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((AppKeyRequestJob)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      com.bumptech.glide.c_2.Q(result);
      PreferenceEditor request = PreferenceHelper.putStringPreference(ConfigKeys.AppKey, this.appKey);
      request.put(ConfigKeys.AccessKey, this.accessKey);
      return request.execute(true);
   }
}
