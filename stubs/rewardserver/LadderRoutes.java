package rewardserver;

/**
 * Part of the reward server stand-in (see RewardServer): the ladder paths.
 */
class LadderRoutes {
    static void register(RewardServer server) {
    }
}
