package timers

import android.os.CountDownTimer
import contracts.ViewHolderCallback

/**
 * A chat's countdown (for example the time left before an idle chat ends): each second, and once
 * more at the end with 0, every listener gets the seconds left.
 */
class ChatActionListener(millisInFuture: Long) : CountDownTimer(millisInFuture, 1000L) {
    val listeners = ArrayList<ViewHolderCallback>()

    override fun onTick(millisUntilFinished: Long) {
        for (listener in ArrayList(listeners)) {
            listener.onTick((millisUntilFinished / 1000L).toInt())
        }
    }

    override fun onFinish() {
        for (listener in ArrayList(listeners)) {
            listener.onTick(0)
        }
    }
}
