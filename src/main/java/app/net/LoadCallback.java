/*
 * Callback for a load that succeeds, fails with an error code and body, or is cancelled.
 */
package app.net;

public interface LoadCallback {
    void onSuccess();

    void onError(String string, int errorCode, String responseBody);

    void onCancel();

}
