// Stands in for the Flutter engine's TraceSection (the engine is not available here): opens a
// systrace section, which the caller closes with Trace.endSection.
package tracing;

import android.os.Trace;

public final class TraceScope {
   private TraceScope() {
   }

   public static void begin(String name) {
      Trace.beginSection(name);
   }
}
