/*
 * Counts down from the given duration in one-second steps, telling every registered listener the
 * seconds remaining on each tick and passing the loader type on finish.
 */
package livechat.common;

import android.os.CountDownTimer;

import com.zoho.livechat.android.listeners.LoaderTimerListener;

import java.util.ArrayList;
import java.util.Iterator;

import loader.LoaderType;

public final class LoaderTimer extends CountDownTimer {
    public final LoaderType state;
    /**
     * Listeners are added directly to this list and called in insertion order.
     */
    public final ArrayList listeners = new ArrayList();

    public LoaderTimer(long millisInFuture, LoaderType state) {
        super(millisInFuture, 1000);
        this.state = state;
    }

    @Override
    public final void onFinish() {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((LoaderTimerListener) it.next()).onFinish(this.state);
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((LoaderTimerListener) it.next()).onTick((int) (millisUntilFinished / 1000));
        }
    }
}
