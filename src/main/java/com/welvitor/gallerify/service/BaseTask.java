/*
 * Base for queued tasks: TaskService calls setContext and then setCallback on the head task, and
 * execute forwards to setCallback, so a subclass starts its work once the callback arrives.
 */
package com.welvitor.gallerify.service;

import android.content.Context;

import com.squareup.tape.Task;

public abstract class BaseTask implements Task {
    private TaskCallback callback;

    protected abstract Context getContext();
    protected abstract void setContext(Context context);

    public void setCallback(TaskCallback callback) {
        if(getContext() != null) {
            this.callback = callback;
        } else {
            throw new RuntimeException("Context must be set prior to task execution");
        }
    }

    @Override
    public void execute(Object callback) {
        setCallback((TaskCallback) callback);
    }
}
