package chat.provider;

import android.app.Application;

import com.zoho.livechat.android.provider.MobilistenInitProvider;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/**
 * The SDK's application holder and its key store.
 */
public final class AppKeyStore {
   /** Which of the SDK's managers this instance is (ManagerFactory makes kind 10). */
   public final int kind;

   public AppKeyStore(int kind) {
      this.kind = kind;
   }

   /** The Application that the init provider kept, or null before it was created. */
   public static Application application() {
      return MobilistenInitProvider.application;
   }

   /**
    * Suspends while the app key and access key are written to the SDK's preferences on the IO
    * dispatcher (AppKeyRequestJob); resumes with whether the write succeeded. The context and the
    * two flags are not needed after the first entry, so a resumption passes null and false.
    */
   public static Object storeKeys(Object context, String appKey, String accessKey, boolean first, boolean second, Continuation completion) {
      ResumableCall call;
      if (completion instanceof ResumableCall && (((ResumableCall) completion).label & Integer.MIN_VALUE) != 0) {
         call = (ResumableCall) completion;
         call.label -= Integer.MIN_VALUE;
      } else {
         call = new ResumableCall(completion);
      }

      Object result = call.result;
      switch (call.label) {
         case 0:
            ResultKt.throwOnFailure(result);
            call.appKey = appKey;
            call.accessKey = accessKey;
            call.label = 1;
            result = BuildersKt.withContext(Dispatchers.getIO(), new AppKeyRequestJob(appKey, accessKey, null), call);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
               return result;
            }
            return result;
         case 1:
            ResultKt.throwOnFailure(result);
            return result;
         default:
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
      }
   }
}
