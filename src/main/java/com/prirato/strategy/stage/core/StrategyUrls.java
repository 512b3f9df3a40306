/*
 * Builds endpoint URLs by appending a fixed ladder API path to the given host. The config URL is
 * the host string itself.
 */
package com.prirato.strategy.stage.core;

public class StrategyUrls {

    public static String getDoMissionUrl(String hostUrl) {
        return hostUrl + "/api/v1/strategy/ladder/update_task";
    }

    public static String getQueryStageUrl(String hostUrl) {
        return hostUrl + "/api/v1/strategy/ladder/progress_info";
    }

    public static String getWithdrawUrl(String hostUrl) {
        return hostUrl + "/api/v1/strategy/ladder/withdraw";
    }

    public static String getStrategyConfigUrl(String hostUrl) {
        return hostUrl;
    }
}
