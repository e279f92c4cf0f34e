/*
 * First-in, first-out task store in a LinkedList that backs a tape TaskQueue without persistence,
 * so pending tasks live only as long as this object.
 */
package com.welvitor.gallerify.service;

import com.squareup.tape.ObjectQueue;

import java.util.LinkedList;

public class InMemoryTaskQueue implements ObjectQueue {
    private LinkedList<BaseTask> queue;

    public BaseTask peekTask()
    {
        // Returns null when empty, which TaskService reads as the signal to stop itself.
        return queue.peek();
    }

    public void addTask(BaseTask task)
    {
        queue.add(task);
    }

    public InMemoryTaskQueue()
    {
        queue = new LinkedList<BaseTask>();
    }

    @Override
    public void add(Object entry) {
        addTask((BaseTask) entry);
    }

    @Override
    public Object peek() {
        return peekTask();
    }

    @Override
    public int size() {
        return queue.size();
    }

    @Override
    public void remove() {
        // Throws NoSuchElementException when empty; TaskService catches exceptions around this
        // call.
        queue.remove();
    }

    @Override
    public void setListener(Listener listener) {
        // This method isn't needed, but is required because the interface declares it
        throw new RuntimeException("setListener method not supported");
    }
}
