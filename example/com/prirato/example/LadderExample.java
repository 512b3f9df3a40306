package com.prirato.example;

import com.prirato.base.PriraTo;
import com.prirato.strategy.ladder.StrategyManager;
import com.prirato.strategy.mission.ResultCallback;
import com.prirato.strategy.mission.bean.StageItem;
import com.prirato.strategy.mission.bean.WithdrawInfo;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rewardserver.RewardServer;

/**
 * The app's part of a ladder: hand the settings to PriraTo, load the ladder's stage items, submit
 * missions until the first packet is full, withdraw it. Robolectric is the Android host, so this
 * runs through JUnit: mvn -B test -Dtest=LadderExample
 */
@RunWith(RobolectricTestRunner.class)
public class LadderExample {
    private static final String LADDER_ID = "L1";

    @Test
    public void run() throws Exception {
        RewardServer server = RewardServer.start("example-fission-key");
        try {
            PriraTo.init(RuntimeEnvironment.getApplication(), "example-user", server.getUrl(), server.getUrl(),
                    "example-fission-key", false);
            StrategyManager manager = StrategyManager.getInstance();

            List<StageItem> items = await(callback -> manager.loadStageItems(LADDER_ID, callback));
            System.out.println("stage items: " + items);

            String packetId = items.get(0).getId();
            double percent = items.get(0).getPercent();
            while (percent < 100) {
                items = await(callback -> manager.submitMission(LADDER_ID, packetId, "watch_video", -1, callback));
                percent = items.get(0).getPercent();
                System.out.println("mission done, " + packetId + " at " + percent + " %");
            }

            WithdrawInfo withdrawInfo = new WithdrawInfo.Builder().stageItemId(packetId).grade(1)
                    .payMark("ladder cash").build();
            items = await(callback -> manager.withdraw(LADDER_ID, withdrawInfo, callback));
            System.out.println("withdrawn, stage items: " + items);
        } finally {
            server.stop();
        }
    }

    /**
     * Waits for the one answer of an asynchronous call; a failure is thrown with its code.
     */
    private static <T> T await(Consumer<ResultCallback<T>> call) throws Exception {
        CompletableFuture<T> answer = new CompletableFuture<>();
        call.accept(new ResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                answer.complete(result);
            }

            @Override
            public void onFailed(int code, String error) {
                answer.completeExceptionally(new IllegalStateException(code + ": " + error));
            }
        });
        return answer.get(10, TimeUnit.SECONDS);
    }
}
