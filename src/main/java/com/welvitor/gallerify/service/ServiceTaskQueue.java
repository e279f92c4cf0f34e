/*
 * Task queue that starts the matching TaskService whenever work is added. Starting a service that
 * is already running only calls onStartCommand, where processNext does nothing while a task is
 * busy.
 */
package com.welvitor.gallerify.service;

import android.content.Context;
import android.content.Intent;

import com.welvitor.gallerify.network.RequestType;
import com.squareup.tape.ObjectQueue;
import com.squareup.tape.Task;
import com.squareup.tape.TaskQueue;

public class ServiceTaskQueue extends TaskQueue {
    private Context context;
    private RequestType requestType;

    public ServiceTaskQueue(ObjectQueue<BaseTask> delegate, Context context, RequestType type) {
        super(delegate);
        this.context = context;
        requestType = type;
        // For safety, make sure we don't have stray leftovers. This helps in case
        // Android killed our service, but we left tasks in the queue.
        if (this.size() > 0) {
            startTaskService();
        }
    }

    private void startTaskService() {
        // The network service is the fallback when the type matches neither case.
        Class taskServiceClass = NetworkTaskService.class;
        switch(requestType) {
            case NETWORK_REQUEST:
                taskServiceClass = NetworkTaskService.class;
                break;
            case FILE_REQUEST:
                taskServiceClass = FileTaskService.class;
                break;
        }

        context.startService(new Intent(context, taskServiceClass));
    }

    public void addTask(BaseTask task) {
        // The task is queued before the service starts so processNext can find it.
        super.add(task);
        startTaskService();
    }

    @Override
    public void add(Task task) {
        // Callers using the tape Task API must pass a BaseTask, or the cast throws
        // ClassCastException.
        addTask((BaseTask) task);
    }

    @Override
    public void remove() {
        super.remove();
        
    }
}
