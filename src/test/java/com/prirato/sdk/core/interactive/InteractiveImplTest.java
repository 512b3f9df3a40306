/*
 * Checks InteractiveImpl's task calls against the test reward server set up by TestServer.init.
 * Each call answers an UpdateTaskCallback on a background thread, so the query and submit helpers
 * hand in a fresh Answer and block on its latch before asserting. The cases cover a common task
 * query, submits up to the reward max, a restrict query that counts earlier submits, and null
 * answers when setup is incomplete.
 */
package com.prirato.sdk.core.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.prirato.base.PriraTo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rewardserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class InteractiveImplTest {
    private static final String TASK = "watch_video";
    private final Context context = RuntimeEnvironment.getApplication();
    private final InteractiveImpl impl = new InteractiveImpl();

    /** Records the one answer, which comes on a background thread. */
    static class Answer implements UpdateTaskCallback {
        /**
         * One count, so the first answer of either kind releases await.
         */
        final CountDownLatch latch = new CountDownLatch(1);
        volatile String commonId;
        /**
         * Volatile because the answer is written on the callback's thread and read on the test's.
         */
        volatile TaskInformation task;
        volatile RestrictTaskInformation restrict;

        @Override
        public void updateCommonTask(String taskId, TaskInformation info) {
            commonId = taskId;
            task = info;
            latch.countDown();
        }

        @Override
        public void updateRestrictTask(String taskId, RestrictTaskInformation info) {
            restrict = info;
            latch.countDown();
        }

        Answer await() throws InterruptedException {
            // Fails the test instead of hanging when no answer comes within 10 seconds.
            assertTrue(latch.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    private Answer query() throws InterruptedException {
        Answer answer = new Answer();
        impl.queryTaskInfo(context, "a1", TASK, answer);
        return answer.await();
    }

    private TaskInformation submit() throws InterruptedException {
        Answer answer = new Answer();
        impl.submitTask(context, "a1", TASK, 1, answer);
        return answer.await().task;
    }

    @Test
    public void queryTask() throws Exception {
        TestServer.init("core-query");
        TaskInformation info = query().task;
        assertEquals(TASK, info.getTaskId());
        assertEquals(1, info.getDailyStatus());
        assertEquals(0, info.getRewardNumber());
        assertEquals(3, info.getRewardMax());
        assertEquals("video", info.getExtra());
    }

    @Test
    public void submitUpToRewardMaxThenNull() throws Exception {
        TestServer.init("core-submit");
        // Each submit of 1 raises the reward number by one and the total by 10: 1 and 10 after the
        // first, 3 and 30 after the third.
        for (int i = 1; i <= 3; i++) {
            TaskInformation info = submit();
            assertEquals(i, info.getRewardNumber());
            assertEquals(10 * i, info.getRewardTotal());
        }
        // A fourth submit, past the max of 3, answers with a null task.
        assertNull(submit());
    }

    @Test
    public void restrictQueryCountsSubmits() throws Exception {
        TestServer.init("core-restrict");
        submit();
        Answer answer = new Answer();
        // Runs after one submit, so the answer counts 1 received; the test expects the task type 2
        // passed in to come back.
        impl.queryRestrictTaskInfo(context, "a1", TASK, 2, 0, answer);
        RestrictTaskInformation info = answer.await().restrict;
        assertEquals(2, info.getTaskType());
        assertEquals(1, info.getReceived());
        assertEquals(3, info.getMax());
    }

    @Test
    public void missingHostOrUserAnswersNull() throws Exception {
        // With nulls in place of the server URLs and key, the answer still names the task but
        // carries no information.
        PriraTo.init(context, "core-none", null, null, null, false);
        Answer answer = query();
        assertEquals(TASK, answer.commonId);
        assertNull(answer.task);
        // The same null answer comes when TestServer.init gets a null name.
        TestServer.init(null);
        answer = query();
        assertEquals(TASK, answer.commonId);
        assertNull(answer.task);
    }
}
