package com.zoho.messenger.api;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import app.wms.PexConnections;
import app.wms.WorkerTask;
import session.ConnectionInfo;

/**
 * Keeps a live connection's socket served: its read loop and its callback loop (WorkerTask 0 and
 * 1) run until the socket closes. As a WorkManager worker it serves the connection named by the
 * "connectionIdentifier" input and finishes when both loops end.
 */
public class WebSocketKeepAliveWorker extends Worker {
    public WebSocketKeepAliveWorker(Context context, WorkerParameters parameters) {
        super(context, parameters);
    }

    /** Starts both loops for the connection on the executor; the latch drops to 0 when both end. */
    public static CountDownLatch startTasks(WebSocketKeepAliveWorker worker, ConnectionInfo connection, ExecutorService executor) {
        CountDownLatch latch = new CountDownLatch(2);
        executor.submit(new WorkerTask(worker, connection, latch, 0));
        executor.submit(new WorkerTask(worker, connection, latch, 1));
        return latch;
    }

    @Override
    public Result doWork() {
        String id = getInputData().getString("connectionIdentifier");
        if (!PexConnections.connections.containsKey(id)) {
            return Result.failure();
        }
        ConnectionInfo connection = PexConnections.getConnection(id);
        if (connection.chatConnection == null || connection.chatConnection.socket == null) {
            return Result.failure();
        }
        try {
            startTasks(this, connection, connection.chatConnection.executor).await();
            return Result.success();
        } catch (InterruptedException e) {
            return Result.retry();
        }
    }
}
