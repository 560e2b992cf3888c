package livechat.input;

/**
 * Told when a chat timer runs out.
 */
public interface InputStateListener {
   void onFinish();
}
