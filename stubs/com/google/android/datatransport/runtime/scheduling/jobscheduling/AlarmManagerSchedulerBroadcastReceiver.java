// Stands in for the transport library's alarm receiver under the member name the code reads (a, the
// synthetic counter of its R8-merged lambda); the real field does not exist under that name.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmManagerSchedulerBroadcastReceiver extends BroadcastReceiver {
    public static volatile int a;

    @Override
    public void onReceive(Context context, Intent intent) {
        a++;
    }
}
