package rewardserver;

/**
 * Part of the reward server stand-in (see RewardServer): the task paths.
 */
class TaskRoutes {
    static void register(RewardServer server) {
    }
}
