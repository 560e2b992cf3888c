// Stands in for the Flutter engine's post-load init step (the engine is not available here): it
// records that the loader's init task has run.
package loader;

public final class InitRunnable implements Runnable {
   public final Object task;
   public final int kind;
   public volatile boolean ran;

   public InitRunnable(Object task, int kind) {
      this.task = task;
      this.kind = kind;
   }

   @Override
   public void run() {
      ran = true;
   }
}
