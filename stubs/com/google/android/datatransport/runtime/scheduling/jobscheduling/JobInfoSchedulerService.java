// Stands in for the transport library's job service under the member name the code reads (a, the
// synthetic counter of its R8-merged lambda); the real field does not exist under that name.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class JobInfoSchedulerService extends JobService {
    public static volatile int a;

    @Override
    public boolean onStartJob(JobParameters params) {
        a++;
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
