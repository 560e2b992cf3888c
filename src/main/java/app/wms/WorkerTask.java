/*
 * Runs one half of a connection's socket work on the current thread: taskType 0 reads messages
 * from the socket, and any other value dispatches its callbacks. Either way the shared
 * CountDownLatch is counted down in a finally block, so a thread awaiting it is released even when
 * the socket call throws.
 */
package app.wms;

import com.zoho.messenger.api.WebSocketKeepAliveWorker;

import android.util.Log;

import java.util.concurrent.CountDownLatch;

import session.ConnectionInfo;

public final class WorkerTask implements Runnable {
    public final WebSocketKeepAliveWorker worker;
    public final ConnectionInfo connection;
    public final CountDownLatch latch;

    public final int taskType;

    public WorkerTask(WebSocketKeepAliveWorker worker, ConnectionInfo connection, CountDownLatch latch, int taskType) {
        this.taskType = taskType;
        this.worker = worker;
        this.connection = connection;
        this.latch = latch;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0: {
                try {
                    Log.d("WMS", "Reading Task started on thread: " + Thread.currentThread().getName());
                    this.connection.chatConnection.socket.readMessages();
                    Log.d("WMS", "Reading Task finished.");
                } catch (Throwable e) {
                    Log.d("WMS", Log.getStackTraceString(e));
                } finally {
                    this.latch.countDown();
                    Log.d("WMS", "Latch count decremented by Reading Task.");
                }
                break;
            }
            default: {
                try {
                    Log.d("WMS", "Callback Task started on thread: " + Thread.currentThread().getName());
                    this.connection.chatConnection.socket.dispatchCallbacks();
                    Log.d("WMS", "Callback Task finished.");
                } catch (Throwable e) {
                    Log.d("WMS", Log.getStackTraceString(e));
                } finally {
                    this.latch.countDown();
                    Log.d("WMS", "Latch count decremented by Callback Task.");
                }
                break;
            }
        }
    }
}
