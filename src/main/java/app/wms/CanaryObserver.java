package app.wms;

import app.task2.SdkUtils;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function0;

import androidx.work.WorkInfo;

import androidx.work.WorkManager;

import android.util.Log;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.Observer;

import java.util.UUID;

import session.ConnectionInfo;

/**
 * Watches a canary work item's status. Only the SUCCEEDED and FAILED states are acted on, and
 * other states are ignored. Run on the main thread, it starts watching.
 */
public final class CanaryObserver implements Observer, Runnable {
    /**
     * A one-element array shared with the creator's timeout check: set once a success or a
     * failure has been reported here, so the timeout does not report a failure again.
     */
    public final boolean[] succeeded;
    public final Function1 onSuccess;
    public final WorkManager workManager;
    public final ConnectionInfo connection;
    public final UUID workId;
    public final Function0 onFailure;
    public final String tag;
    private LiveData<WorkInfo> workInfoLiveData;

    public CanaryObserver(Function0 onFailure, Function1 onSuccess, WorkManager workManager, String tag, UUID workId, ConnectionInfo connection, boolean[] succeeded){
        this.tag = tag;
        this.succeeded = succeeded;
        this.onSuccess = onSuccess;
        this.workManager = workManager;
        this.connection = connection;
        this.workId = workId;
        this.onFailure = onFailure;
    }

    @Override
    public final void run() {
        workInfoLiveData = workManager.getWorkInfoByIdLiveData(workId);
        workInfoLiveData.observeForever(this);
    }

    @Override
    public final void onChanged(Object value) {
        WorkInfo workInfo = (WorkInfo) value;
        // A null status means no info has arrived yet, so the observer stays registered.
        if (workInfo == null) {
            Log.d(tag, "Canary worker info is null, waiting...");
            return;
        }
        Log.d(tag, "Canary worker state: " + workInfo.getState().name());

        if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
            String result = workInfo.getOutputData().getString("wms_canary_result");
            // onSuccess runs only when the state is SUCCEEDED and the output flag equals
            // "SUCCESS". Otherwise, a mismatch is reported instead.
            if ("SUCCESS".equals(result)) {
                succeeded[0] = true;
                Log.d(tag, "Canary worker SUCCEEDED. Custom WorkerFactory is configured correctly.");
                onSuccess.invoke(workManager);
            }
            else {
                SdkUtils.logInitializationError(tag, connection,null);
            }
            // Detached after a terminal outcome, so later status changes no longer reach this
            // observer.
            workInfoLiveData.removeObserver(CanaryObserver.this);
        }
        else if (workInfo.getState() == WorkInfo.State.FAILED) {
            succeeded[0] = true;
            Log.e(tag, "Canary worker FAILED. Custom WorkerFactory is misconfigured.");
            onFailure.invoke();
            SdkUtils.logWorkerFactoryWarning(tag, connection);
            workInfoLiveData.removeObserver(CanaryObserver.this);
        }
    }
}
