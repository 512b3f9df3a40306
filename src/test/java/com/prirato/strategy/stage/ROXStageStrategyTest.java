/*
 * Tests the stage strategy end to end against the reward test server. Each test calls start with
 * its own user id, which re-initializes PriraTo against the single server kept for the JVM and
 * takes strategy instance 1. Asynchronous calls go through run or ok, which hand a
 * TestServer.Await to the strategy and block up to 10 seconds for its one answer; ok also fails
 * the test on an error answer. The A/B tests count w_user_segment events in the EventIoHolder, so
 * queryToTheEnd waits for the answering thread to end before they count.
 */
package com.prirato.strategy.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.prirato.base.PriraTo;
import com.prirato.strategy.base.bean.StrategyMissionResult;
import com.prirato.strategy.prefs.SharedPrefsHelper;
import com.prirato.strategy.stage.bean.StageStrategyConfig;
import com.prirato.strategy.stage.bean.StageStrategyInfo;
import com.prirato.strategy.stage.bean.StageWithdrawTask;
import com.prirato.strategy.stage.core.Constants;
import com.prirato.strategy.stage.core.StatHelp;
import com.satori.sdk.io.event.core.openapi.EventIoHolder;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rewardserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ROXStageStrategyTest {

    /**
     * Re-initializes PriraTo with this user id on every call, while the server itself is started
     * only by the first call in the JVM.
     */
    private static ROXStageStrategy start(String userId) throws Exception {
        TestServer.init(userId);
        return ROXStageStrategy.getInstance(1);
    }

    /**
     * Returns the Await whether it succeeded or failed, so callers can read code and error; get
     * throws an AssertionError if neither callback arrives within 10 seconds.
     */
    private static <T> TestServer.Await<T> run(Consumer<TestServer.Await<T>> job) throws InterruptedException {
        TestServer.Await<T> await = new TestServer.Await<>();
        job.accept(await);
        return await.get();
    }

    private static <T> T ok(Consumer<TestServer.Await<T>> job) throws InterruptedException {
        TestServer.Await<T> await = run(job);
        // The error text is used as the assertion message, so a failing call shows what the server
        // answered.
        assertFalse(await.error, await.failed);
        return await.result;
    }

    private static StrategyMissionResult mission(ROXStageStrategy strategy, String missionId) throws Exception {
        // Every mission in these tests is done with 0 as the second argument.
        return ok(c -> strategy.doMission(missionId, 0, c));
    }

    private static boolean extremeWithdraw(ROXStageStrategy strategy, String taskId, int level) throws Exception {
        // Unboxing into boolean means a successful answer of null would throw a
        // NullPointerException here.
        Boolean done = ok(c -> strategy.extremeWithdraw(taskId, level, c));
        return done;
    }

    /**
     * Queries and waits until the answering thread ends, so the A/B report that follows the
     * callback on that thread is done.
     */
    private static StageStrategyInfo queryToTheEnd(ROXStageStrategy strategy) throws Exception {
        final Thread[] thread = new Thread[1];
        TestServer.Await<StageStrategyInfo> await = new TestServer.Await<StageStrategyInfo>() {
            @Override
            public void onSuccess(StageStrategyInfo info) {
                // Recorded before super.onSuccess counts the latch down, so the thread is visible
                // to the caller once get returns.
                thread[0] = Thread.currentThread();
                super.onSuccess(info);
            }
        };
        strategy.queryStageInfo(await);
        assertFalse(await.get().error, await.failed);
        // Without this join, segmentReports in the A/B tests could run before the segment event
        // has been added.
        thread[0].join();
        return await.result;
    }

    private static long segmentReports() {
        EventIoHolder holder = EventIoHolder.getHolder();
        // Having no holder yet means no events, so the count is 0; the retry test relies on this
        // after clearing the holder.
        return holder == null ? 0 : holder.getEvents().stream().filter(e -> e.name.equals("w_user_segment")).count();
    }

    @Test
    public void getStrategyConfigParsesTasksAndSavesVersion() throws Exception {
        // The method reference evaluates start once, when it is built, before ok runs the call.
        StageStrategyConfig config = ok(start("stage-config")::getStrategyConfig);
        assertEquals("m1", config.getMissionTaskList().get(0).getId());
        assertEquals(20, config.getWithdrawTaskList().get(1).getTargetLevel());
        // Fetching the config also stores its version in shared preferences, and this server
        // answers version 3.
        assertEquals("3", SharedPrefsHelper.getInstance().getString(PriraTo.getContext(),
                "sp_strategy_info_path", "sp_strategy_info_version"));
    }

    @Test
    public void doMissionAnswersTheNewProgress() throws Exception {
        ROXStageStrategy strategy = start("stage-mission");
        mission(strategy, "m1");
        // 15 is the progress reached after m1 and then m2 for a fresh user.
        assertEquals(15, mission(strategy, "m2").getProgress());
    }

    @Test
    public void queryStageInfoGivesProgressRecordsAndStatuses() throws Exception {
        ROXStageStrategy strategy = start("stage-query");
        mission(strategy, "m1");
        // One m1 mission brings this user to progress 10, the level at which w1 is withdrawn.
        assertTrue(extremeWithdraw(strategy, "w1", 10));
        StageStrategyInfo info = queryToTheEnd(strategy);
        assertEquals(10, info.getCurrentProgress());
        assertEquals(1, info.getWithdrawRecords().size());
        // The withdrawn first task reports status 2. The second task reports 0, with progress 10
        // below its target of 20 seen in the config test.
        assertEquals(2, info.getWithdrawStatus().get(0).getStatus());
        assertEquals(0, info.getWithdrawStatus().get(1).getStatus());
        assertEquals("B", info.getAbGroup());
    }

    @Test
    public void extremeWithdrawSucceedsOnceTheLevelIsReached() throws Exception {
        ROXStageStrategy strategy = start("stage-extreme");
        // The level is read from the config rather than written out, so the test follows the
        // server's first task.
        StageWithdrawTask task = ok(strategy::getStrategyConfig).getWithdrawTaskList().get(0);
        mission(strategy, "m1");
        assertTrue(extremeWithdraw(strategy, task.getId(), task.getTargetLevel()));
    }

    @Test
    public void withdrawSendsAccountDetails() throws Exception {
        ROXStageStrategy strategy = start("stage-withdraw");
        StageWithdrawTask task = ok(strategy::getStrategyConfig).getWithdrawTaskList().get(1);
        // Two m1 missions give progress 20, at 10 each as the query test shows. That is the target
        // level of the second task, as asserted in the config test.
        mission(strategy, "m1");
        mission(strategy, "m1");
        Boolean done = ok(c -> strategy.withdraw(task.getId(), task.getTargetLevel(), "Li Lei",
                "110101199001011234", "13800000000", c));
        assertTrue(done);
    }

    @Test
    public void unparsableConfigFailsWithMinusOne() throws Exception {
        start("stage-broken");
        // Instance 2 is taken instead of 1; its config fails to parse, and the strategy answers
        // that with code -1.
        TestServer.Await<StageStrategyConfig> config = run(ROXStageStrategy.getInstance(2)::getStrategyConfig);
        assertEquals(-1, config.code);
    }

    @Test
    public void serverRefusalsBecomeMinusOne() throws Exception {
        ROXStageStrategy strategy = start("stage-refused");
        // m9 is a mission id the server does not know.
        TestServer.Await<StrategyMissionResult> unknown = run(c -> strategy.doMission("m9", 0, c));
        assertEquals(-1, unknown.code);
        // No mission has been done yet, so level 10 is not reached and the server refuses.
        TestServer.Await<Boolean> early = run(c -> strategy.extremeWithdraw("w1", 10, c));
        assertEquals(-1, early.code);
        assertEquals("target level not reached", early.error);
        mission(strategy, "m1");
        assertTrue(extremeWithdraw(strategy, "w1", 10));
        // After the extreme withdraw of w1 succeeded, a second withdraw of the same task is
        // refused.
        TestServer.Await<Boolean> again = run(c -> strategy.withdraw("w1", 10, "Li Lei", "1101", "138", c));
        assertEquals(-1, again.code);
        assertEquals("already withdrawn", again.error);
    }

    @Test
    public void abSegmentIsReportedOnceAcrossTwoQueries() throws Exception {
        ROXStageStrategy strategy = start("stage-ab");
        long before = segmentReports();
        queryToTheEnd(strategy);
        queryToTheEnd(strategy);
        // Two complete queries add one segment event, not two.
        assertEquals(before + 1, segmentReports());
        List<EventIoHolder.Event> events = EventIoHolder.getHolder().getEvents();
        // The newest event is the segment report: its type is the A/B group and its description is
        // 7.
        assertEquals("B", events.get(events.size() - 1).properties.get("type"));
        assertEquals("7", events.get(events.size() - 1).properties.get("description"));
    }

    @Test
    public void segmentReportThatCannotStartTheEventServiceIsRetried() throws Exception {
        start("stage-ab-retry");
        Context app = PriraTo.getContext();
        // Clears the holder's static instance through reflection, so segmentReports counts 0 until
        // a report creates a new holder.
        Field holder = EventIoHolder.class.getDeclaredField("sHolder");
        holder.setAccessible(true);
        holder.set(null, null);
        // Overwrites the stored A/B status that earlier queries in this JVM may have set.
        SharedPrefsHelper.getInstance().putString(app, Constants.SP_PRIRATO_STAGE_STRATEGY_AB_PATH,
                Constants.SP_PRIRATO_STAGE_STRATEGY_AB_STATUS, "");
        // getApplicationContext answers the wrapper itself, which is not an Application, so this
        // report cannot start the event service.
        Context notAnApplication = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        StatHelp.reportAB(notAnApplication, 7, "B");
        StatHelp.reportAB(app, 7, "B");
        // Exactly one report is counted. The failed first call did not count as done, so the
        // second call, made with the real application, reported.
        assertEquals(1, segmentReports());
    }
}
