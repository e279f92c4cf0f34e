/*
 * Checks that tasks on the network queue start NetworkTaskService, run in the order they were
 * added, each report through a local broadcast even after another task fails, and that the service
 * stops itself once the queue is empty. RecordingTask reports straight away when its callback is
 * set, so the test can read the run order and the broadcast statuses with no real work.
 */
package com.welvitor.gallerify.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.welvitor.gallerify.Host;
import com.welvitor.gallerify.network.RequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskServiceTest {

    /** Reports an error when its id says so, else completes; records the order it ran in. */
    static class RecordingTask extends BaseTask {
        final String id;
        final List<String> ran;
        Context context;

        RecordingTask(String id, List<String> ran) {
            this.id = id;
            this.ran = ran;
        }

        @Override
        protected Context getContext() {
            return context;
        }

        @Override
        protected void setContext(Context context) {
            this.context = context;
        }

        @Override
        public void setCallback(TaskCallback callback) {
            super.setCallback(callback);
            // Records the order at the moment the service hands the task its callback, then
            // reports at once.
            ran.add(id);
            if (id.startsWith("fail")) {
                // Any id starting with fail reports error code 7.
                callback.onError(id, 7);
            } else {
                callback.onComplete(id);
            }
        }
    }

    @Test
    public void runsTasksInOrderPastAnErrorAndStopsWhenTheQueueIsEmpty() {
        List<String> statuses = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter(TaskResultReceiver.DATA_BROADCAST_ACTION);
        // An intent matches a filter only if the filter holds every category the intent carries,
        // so adding DEFAULT lets broadcasts that carry that category match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast becomes id:status:error, with -9 standing in for any extra that
                // is absent.
                statuses.add(intent.getStringExtra(TaskResultReceiver.EXTRA_DATA_REQUEST_CODE) + ":"
                        + intent.getIntExtra(TaskResultReceiver.EXTRA_DATA_STATUS, -9) + ":"
                        + intent.getIntExtra(TaskResultReceiver.EXTRA_ERROR_CODE, -9));
            }
        }, filter);

        List<String> ran = new ArrayList<>();
        ServiceTaskQueue queue = RequestManager.getNetworkQueue();
        queue.addTask(new RecordingTask("one", ran));
        queue.addTask(new RecordingTask("fail-two", ran));
        queue.addTask(new RecordingTask("three", ran));
        // Robolectric records the service start instead of running it, so the test builds the
        // service from this intent itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NetworkTaskService.class.getName(), started.getComponent().getClassName());

        ServiceController<NetworkTaskService> service = Robolectric.buildService(NetworkTaskService.class, started).create();
        service.startCommand(0, 1);
        // Receivers run later on the main looper, so the test waits until all three statuses have
        // arrived.
        new Host().waitFor(() -> statuses.size() == 3);

        assertEquals(List.of("one", "fail-two", "three"), ran);
        // Completion carries status 4 and error code 0; the failure carries status 5 and its code
        // 7, and three still runs after it.
        assertEquals(List.of("one:4:0", "fail-two:5:7", "three:4:0"), statuses);
        assertEquals(0, queue.size());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
