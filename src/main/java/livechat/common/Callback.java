/*
 * Interface with one method that signals an operation has completed.
 */
package livechat.common;

public interface Callback {
    void onComplete();
}
