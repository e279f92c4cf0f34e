package com.welvitor.gallerify.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welvitor.gallerify.network.RequestManager;
import com.welvitor.gallerify.network.RequestType;
import com.welvitor.gallerify.util.Logger;
import com.squareup.tape.TaskQueue;

/**
 * Runs queued tasks one at a time. busy blocks a second start until onComplete or onError, and the
 * service stops itself once the queue is empty.
 */
public abstract class TaskService extends Service
        implements TaskCallback
{
    private TaskQueue<BaseTask> taskQueue;
    private BroadcastSender broadcaster;
    private boolean busy;

    protected abstract RequestType getRequestType();

    /**
     * If not already executing, process the next task
     */
    private void processNext() {
        if (!busy) {
            // Peek, not remove: the task stays at the head while it runs and is removed in
            // onComplete or onError.
            BaseTask peekTask = taskQueue.peek();

            if (peekTask != null) {
                busy = true;
                // The context must come before setCallback, which throws without one and starts
                // the task's work.
                peekTask.setContext(TaskService.this);
                peekTask.setCallback(TaskService.this);

            } else {
                // Nothing to do -- Stop the service
                TaskService.this.stopSelf();
            }
        }
    }

    /**
     * Is called when the requestId specified was processed successfully.
     *
     * @param requestId Parameter must match the requestId used when the RequestSpec was enqueued.
     */
    @Override
    public void onComplete(String requestId) {
        // Status 4 is complete and 5 is error, the codes TaskResultReceiver switches on.
        broadcaster.broadcastStatus(4, requestId, 0);
        try
        {
            // The head is the task that just finished, since only one runs at a time.
            taskQueue.remove();
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }

        // Cleared before processNext, or the next task would never start.
        busy = false;
        processNext();
    }

    /**
     * Is called when the requestId specified could not be processed as the result of error.
     *
     * @param requestId Parameter must match the requestId used when the RequestSpec was enqueued
     * @param errorCode  some error code when the request could not be processed.
     */
    @Override
    public void onError(String requestId, int errorCode) {
        broadcaster.broadcastStatus(5, requestId, errorCode);
        try
        {
            taskQueue.remove();
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }

        busy = false;
        processNext();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; it is started with startService.
        return null;
    }

    @Override
    public void onCreate() {
        Logger.logDebug("BaseTaskService started, queue type: " + getRequestType() + ": >>>>>>>>>>>>>>>>>>>>>");
        super.onCreate();
        broadcaster = new BroadcastSender(TaskService.this);
        // Only NETWORK_REQUEST selects the network queue; any other type gets the file queue.
        taskQueue = (getRequestType() == RequestType.NETWORK_REQUEST) ? RequestManager.getNetworkQueue() : RequestManager.getFileQueue();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logDebug("BaseTaskService on destroy, queue type" + getRequestType() + " <<<<<<<<<<<<<<<<<<<<<<");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Process the next request in the queue
        processNext();
        // Ask the system to restart the service if it gets killed
        return START_STICKY;
    }
}
