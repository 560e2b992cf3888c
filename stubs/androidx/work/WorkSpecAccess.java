// Reads a WorkRequest.Builder's work spec (package-private in work-runtime 2.7.1) for the stand-in
// request builder (workrequest.RequestBuilder).
package androidx.work;

import androidx.work.impl.model.WorkSpec;

public final class WorkSpecAccess {
    private WorkSpecAccess() {
    }

    public static WorkSpec of(WorkRequest.Builder<?, ?> builder) {
        return builder.mWorkSpec;
    }
}
