/*
 * Continuation frame for AppKeyStore.storeKeys: it holds the two keys, the last resumed result and
 * the state label. On resume it re-enters storeKeys with null and false arguments and passes
 * itself as the continuation, so that call can pick up its state from these fields.
 */
package chat.provider;

import android.app.Application;

import com.zoho.livechat.android.provider.MobilistenInitProvider;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumableCall extends ContinuationImpl {
   public String appKey;
   public String accessKey;
   public Object result;
   public int label;

   public ResumableCall(Continuation completion) {
      super(completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Flags the continuation as resumed before re-entering the suspended call.
      this.label |= Integer.MIN_VALUE;
      Application application = MobilistenInitProvider.application;
      return AppKeyStore.storeKeys(null, null, null, false, false, this);
   }
}
