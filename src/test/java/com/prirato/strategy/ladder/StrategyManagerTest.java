/*
 * Checks StrategyManager's ladder calls against the test reward server and its saved ladder info
 * per ladder id. loadStageItems, submitMission and withdraw answer a StageItem list or a failure
 * through a TestServer.Await; run hands one to the call and waits on get, ok then asserts success
 * and returns the list, and assertFailed compares the failure's code and error. Each test first
 * calls TestServer.init with its own name.
 */
package com.prirato.strategy.ladder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.prirato.base.PriraTo;
import com.prirato.strategy.mission.bean.LadderInfoBean;
import com.prirato.strategy.mission.bean.StageItem;
import com.prirato.strategy.mission.bean.WithdrawInfo;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rewardserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class StrategyManagerTest {
    private final StrategyManager manager = StrategyManager.getInstance();

    private static TestServer.Await<List<StageItem>> run(Consumer<TestServer.Await<List<StageItem>>> job)
            throws InterruptedException {
        TestServer.Await<List<StageItem>> await = new TestServer.Await<>();
        job.accept(await);
        return await.get();
    }

    private static List<StageItem> ok(Consumer<TestServer.Await<List<StageItem>>> job) throws InterruptedException {
        TestServer.Await<List<StageItem>> await = run(job);
        // Uses the failure's error text as the assertion message.
        assertFalse(await.error, await.failed);
        return await.result;
    }

    private static void assertFailed(int code, String error, TestServer.Await<?> await) {
        assertEquals(code, await.code);
        assertEquals(error, await.error);
    }

    private List<StageItem> load() throws InterruptedException {
        return ok(c -> manager.loadStageItems("L1", c));
    }

    private static WithdrawInfo withdrawInfo(String packetId) {
        // A withdraw request with id, grade and pay mark; one with only the id fails as empty
        // params.
        return new WithdrawInfo.Builder().stageItemId(packetId).grade(1).payMark("ladder cash").build();
    }

    /**
     * Caches L1 with a changed first item and the given checksum.
     */
    private void changeCache(String checksum) {
        // Sets the first item's percent to 50, so a later load shows 50 when it answers from the
        // cache and 0 when it fetches again.
        LadderInfoBean cached = manager.getLadderInfo("L1");
        cached.checksum = checksum;
        cached.getPackageList().get(0).setPercent(50);
        manager.saveLadderInfo(cached);
    }

    @Test
    public void loadWithNothingCachedFetchesAndSaves() throws Exception {
        TestServer.init("ladder-load");
        List<StageItem> items = load();
        assertEquals("p1", items.get(0).getId());
        assertEquals(0, items.get(0).getPercent(), 0);
        // getStageItems reads the saved ladder, which holds 2 items.
        assertEquals(2, manager.getStageItems("L1").size());
    }

    @Test
    public void loadWithUnchangedCacheAnswersFromTheCache() throws Exception {
        TestServer.init("ladder-cached");
        load();
        // c1 matches the checksum the server reports, so the load answers from the cache and the
        // changed 50 survives.
        changeCache("c1");
        assertEquals(50, load().get(0).getPercent(), 0);
    }

    @Test
    public void loadWithStaleChecksumRefreshesAndSaves() throws Exception {
        TestServer.init("ladder-stale");
        load();
        // A checksum of c0 differs from the server's, so the load fetches again: the percent is
        // back to 0 and c1 is saved.
        changeCache("c0");
        assertEquals(0, load().get(0).getPercent(), 0);
        assertEquals("c1", manager.getLadderInfo("L1").getCheckSum());
    }

    @Test
    public void submitMissionUpdatesTheCachedPercent() throws Exception {
        TestServer.init("ladder-submit");
        load();
        // After one submit the first item shows 25 both in the answer and in the cache.
        assertEquals(25, ok(c -> manager.submitMission("L1", "p1", "watch", -1, c)).get(0).getPercent(), 0);
        assertEquals(25, manager.getStageItems("L1").get(0).getPercent(), 0);
    }

    @Test
    public void withdrawMarksTheItem100() throws Exception {
        TestServer.init("ladder-withdraw");
        load();
        // The submit comes first; the refusal case withdraws without one and gets 403 "packet not
        // full".
        ok(c -> manager.submitMission("L1", "p1", "watch", 4, c));
        assertEquals(100, ok(c -> manager.withdraw("L1", withdrawInfo("p1"), c)).get(0).getWithdrawStatus());
        assertEquals(100, manager.getStageItems("L1").get(0).getWithdrawStatus());
    }

    @Test
    public void clearLadderInfoDropsTheCache() throws Exception {
        TestServer.init("ladder-clear");
        load();
        manager.clearLadderInfo("L1");
        // After clearLadderInfo nothing is kept for L1, so getStageItems answers null.
        assertNull(manager.getStageItems("L1"));
    }

    @Test
    public void getStrategyGivesOneHandlePerName() {
        assertSame(manager.getStrategy("7"), manager.getStrategy("7"));
        assertNotSame(manager.getStrategy("7"), manager.getStrategy("8"));
    }

    @Test
    public void missingConfigOrEmptyParamsFailWithMinusOne() throws Exception {
        TestServer.init("ladder-params");
        // Empty ids, and a withdraw lacking grade and pay mark, fail with code -1 and a message.
        assertFailed(-1, "ladder id is empty", run(c -> manager.loadStageItems("", c)));
        assertFailed(-1, "some params should not be empty", run(c -> manager.submitMission("L1", "", "watch", 1, c)));
        assertFailed(-1, "some params should not be empty",
                run(c -> manager.withdraw("L1", new WithdrawInfo.Builder().stageItemId("p1").build(), c)));
        // Once PriraTo is set up with nulls for the server URLs and key, a submit fails with "err
        // fission config".
        PriraTo.init(RuntimeEnvironment.getApplication(), "ladder-params", null, null, null, false);
        assertFailed(-1, "err fission config", run(c -> manager.submitMission("L1", "p1", "watch", 1, c)));
    }

    @Test
    public void serverCodesArePassedOnWithTheirMsg() throws Exception {
        TestServer.init("ladder-refused");
        // The server's code and message come through unchanged: 404 for an unknown ladder here and
        // an unknown packet below, 403 for a withdraw before any submit.
        assertFailed(404, "unknown ladder or packet", run(c -> manager.loadStageItems("L9", c)));
        load();
        assertFailed(404, "unknown ladder or packet", run(c -> manager.submitMission("L1", "p9", "watch", 1, c)));
        assertFailed(403, "packet not full", run(c -> manager.withdraw("L1", withdrawInfo("p1"), c)));
    }

    @Test
    public void unparsableAnswerFailsWithMinusOne() throws Exception {
        // Keeps the test server's URL as the first address and points the second at a local server
        // that answers an HTML page with 200; both calls then fail to parse it, with -1.
        String url = TestServer.init("ladder-html").getUrl();
        // Port 0 takes any free port, read back with getAddress().getPort().
        HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        html.createContext("/", exchange -> {
            byte[] page = "<html>down for maintenance</html>".getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        html.start();
        try {
            PriraTo.init(RuntimeEnvironment.getApplication(), "ladder-html", url,
                    "http://127.0.0.1:" + html.getAddress().getPort(), TestServer.KEY, false);
            assertFailed(-1, "Parse info error", run(c -> manager.loadStageItems("L1", c)));
            assertFailed(-1, "Parse info error", run(c -> manager.submitMission("L1", "p1", "watch", 1, c)));
        } finally {
            // In finally so the HTML server stops even when an assertion fails.
            html.stop(0);
        }
    }
}
