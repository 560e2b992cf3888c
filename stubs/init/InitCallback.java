// Stands in for the secure-storage plugin's start-up callback (a Flutter plugin, not served here):
// once the store is open the waiting call is handled; a failure goes back as the call's error.
package init;

import channel.ChannelCall;
import com.mr.flutter.plugin.filepicker.f_2;
import livechat.common.BackgroundTask;
import options.StorageOptions;
import securestorage.SecureStoreHandler;

public class InitCallback implements securestorage.SecureStore.Ready {
    private final BackgroundTask task;
    public final StorageOptions options;

    public InitCallback(BackgroundTask task, StorageOptions options) {
        this.task = task;
        this.options = options;
    }

    @Override
    public void onSuccess(Object unused) {
        ((SecureStoreHandler) task.third).handle((ChannelCall) task.first, ((f_2) task.second).result);
    }

    @Override
    public void onError(Exception error) {
        BackgroundTask.reportException(task, error);
    }
}
