package rewardserver;

import com.prirato.base.CommonCallback;
import com.prirato.base.PriraTo;
import com.prirato.strategy.mission.ResultCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: one stand-in server per test JVM, and a callback that a test waits on.
 */
public final class TestServer {
    public static final String KEY = "test-fission-key";
    private static RewardServer server;

    /**
     * Starts the stand-in once and hands its URL, the key and userId to PriraTo, test mode off.
     */
    public static synchronized RewardServer init(String userId) throws Exception {
        if (server == null) {
            server = RewardServer.start(KEY);
        }
        PriraTo.init(RuntimeEnvironment.getApplication(), userId, server.getUrl(), server.getUrl(), KEY, false);
        return server;
    }

    /**
     * Records the one answer of an asynchronous call; get() waits for it.
     */
    public static class Await<T> implements CommonCallback<T>, ResultCallback<T> {
        private final CountDownLatch latch = new CountDownLatch(1);
        public volatile T result;
        public volatile int code;
        public volatile String error;
        public volatile boolean failed;

        @Override
        public void onSuccess(T value) {
            result = value;
            latch.countDown();
        }

        @Override
        public void onFailed(int code, String error) {
            this.code = code;
            this.error = error;
            failed = true;
            latch.countDown();
        }

        public Await<T> get() throws InterruptedException {
            if (!latch.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("no answer within 10 s");
            }
            return this;
        }
    }
}
