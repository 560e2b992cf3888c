package chat.ttl;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function0;

/**
 * Creates one of ChatTtl's timer maps (chat id to timer) on first use.
 */
public final class TimerMapInitializer implements Function0 {
   public static final TimerMapInitializer cancelTimers = new TimerMapInitializer();
   public static final TimerMapInitializer ttlTimers = new TimerMapInitializer();

   private TimerMapInitializer() {
   }

   @Override
   public Object invoke() {
      return new ConcurrentHashMap();
   }
}
