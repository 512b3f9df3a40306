package rewardserver;

/**
 * Part of the reward server stand-in (see RewardServer): the strategy paths.
 */
class StrategyRoutes {
    static void register(RewardServer server) {
    }
}
