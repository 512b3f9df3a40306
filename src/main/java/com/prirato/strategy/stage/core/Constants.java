/*
 * Shared log tag, plus the preference file and key under which the AB-report marker is stored.
 */
package com.prirato.strategy.stage.core;

public interface Constants {
    String TAG = "ROXStrategy2";

    String SP_PRIRATO_STAGE_STRATEGY_AB_PATH = "sp_prirato_stage_strategy_ab_path";
    String SP_PRIRATO_STAGE_STRATEGY_AB_STATUS = "sp_prirato_stage_strategy_ab_status";
}
