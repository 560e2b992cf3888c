package livechat.chat.bottom;

import android.os.CountDownTimer;

import livechat.input.InputStateListener;

/**
 * A per-chat countdown that tells its listener when it runs out.
 */
public class ChatBottomHolder extends CountDownTimer {
   private final InputStateListener listener;

   public ChatBottomHolder(long millisInFuture, InputStateListener listener) {
      super(millisInFuture, millisInFuture);
      this.listener = listener;
   }

   @Override
   public void onTick(long millisUntilFinished) {
      // Only the end of the countdown matters.
   }

   @Override
   public void onFinish() {
      this.listener.onFinish();
   }
}
