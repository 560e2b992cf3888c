// Stands in for the image loader's main-thread handler (a Picasso piece under this name): on the
// main looper, a "request collected" message (what 3) cancels the action its reference held.
package imaging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MainThreadHandler extends Handler {
    public MainThreadHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 3 && message.obj instanceof Runnable) {
            ((Runnable) message.obj).run();
        }
    }
}
