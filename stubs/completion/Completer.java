// Stands in for concurrent-futures' CallbackToFutureAdapter.Completer under the name the code uses;
// it hands on to the real one.
package completion;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class Completer {
    public final CallbackToFutureAdapter.Completer<Object> delegate;

    public Completer(CallbackToFutureAdapter.Completer<Object> delegate) {
        this.delegate = delegate;
    }

    public boolean set(Object value) {
        return delegate.set(value);
    }
}
