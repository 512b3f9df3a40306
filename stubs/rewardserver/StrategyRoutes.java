/*
 * Registers four strategy paths, none checking a signature, that share a progress map and a
 * records map, both keyed user_id/strategy_id. Each update_task adds that task's progress_value to
 * the total. progress_info rates each withdraw task 2 if recorded, else 1 once the total reaches
 * target_level, else 0. Withdraw answers 409 for a recorded task and 403 below target, else
 * appends a record. With progress_value 5 and target_level 10, two updates unlock the task.
 */
package rewardserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the reward server stand-in (see RewardServer): the strategy paths. Per user and strategy
 * it keeps the progress and the withdraw records. Reads come as GET with query params, the rest as
 * POST with a JSON body.
 */
class StrategyRoutes {
    static void register(final RewardServer server) {
        final Map<String, Integer> progress = new HashMap<>();
        final Map<String, JSONArray> records = new HashMap<>();

        server.route("/api/v1/strategy/config", (params, body) -> {
            JSONObject strategy = strategy(server, params.get("strategy_id"));
            if (strategy == null) {
                return RewardServer.error(404, "unknown strategy");
            }
            return RewardServer.ok().put("data", new JSONObject().put("strategy", strategy.get("strategy")));
        });

        server.route("/api/v1/strategy/ladder/update_task", (params, body) -> {
            JSONObject strategy = strategy(server, body.optString("strategy_id"));
            JSONObject task = task(strategy, "ladder_progress_infos", body.optString("progress_task_id"));
            if (task == null) {
                return RewardServer.error(404, "unknown strategy or task");
            }
            String key = body.optString("user_id") + "/" + body.optString("strategy_id");
            int value = progress.getOrDefault(key, 0) + task.getInt("progress_value");
            progress.put(key, value);
            return RewardServer.ok().put("data", new JSONObject().put("progress_task_id", task.get("id"))
                    .put("add_value", task.getInt("progress_value")).put("progress_value", value));
        });

        server.route("/api/v1/strategy/ladder/progress_info", (params, body) -> {
            JSONObject strategy = strategy(server, params.get("strategy_id"));
            if (strategy == null) {
                return RewardServer.error(404, "unknown strategy");
            }
            String key = params.get("user_id") + "/" + params.get("strategy_id");
            int value = progress.getOrDefault(key, 0);
            JSONArray done = records.getOrDefault(key, new JSONArray());
            JSONArray statuses = new JSONArray();
            JSONArray tasks = strategy.getJSONObject("strategy").getJSONObject("ladder_withdraw_conf")
                    .getJSONArray("tasks");
            for (int i = 0; i < tasks.length(); i++) {
                JSONObject task = tasks.getJSONObject(i);
                // 0: level not reached, 1: can withdraw, 2: withdrawn
                int status = withdrawn(done, task.getString("id")) ? 2
                        : value >= task.getInt("target_level") ? 1 : 0;
                statuses.put(new JSONObject().put("withdraw_task_id", task.get("id")).put("withdraw_status", status));
            }
            return RewardServer.ok().put("data", new JSONObject().put("uid", params.get("user_id"))
                    .put("strategy_id", params.get("strategy_id")).put("ab_group", strategy.optString("ab_group"))
                    .put("ab_id", strategy.optInt("ab_id")).put("progress_value", value)
                    .put("withdraw_records", done).put("withdraw_task_status", statuses));
        });

        server.route("/api/v1/strategy/ladder/withdraw", (params, body) -> {
            JSONObject strategy = strategy(server, body.optString("strategy_id"));
            String taskId = body.optString("withdraw_task_id");
            JSONObject task = task(strategy, "ladder_withdraw_conf", taskId);
            if (task == null) {
                return RewardServer.error(404, "unknown strategy or withdraw task");
            }
            String key = body.optString("user_id") + "/" + body.optString("strategy_id");
            JSONArray done = records.getOrDefault(key, new JSONArray());
            if (withdrawn(done, taskId)) {
                return RewardServer.error(409, "already withdrawn");
            }
            if (progress.getOrDefault(key, 0) < task.getInt("target_level")) {
                return RewardServer.error(403, "target level not reached");
            }
            done.put(new JSONObject().put("withdraw_task_id", taskId).put("amount", task.getDouble("amount"))
                    .put("withdraw_time", System.currentTimeMillis() / 1000));
            records.put(key, done);
            return RewardServer.ok().put("data", true);
        });
    }

    private static JSONObject strategy(RewardServer server, String id) throws Exception {
        return RewardServer.find(server.data.getJSONArray("strategies"), "id", id);
    }

    /**
     * The task with this id in the strategy's section, or null.
     */
    private static JSONObject task(JSONObject strategy, String section, String id) throws Exception {
        JSONObject tasks = strategy == null ? null : strategy.getJSONObject("strategy").optJSONObject(section);
        return tasks == null ? null : RewardServer.find(tasks.getJSONArray("tasks"), "id", id);
    }

    private static boolean withdrawn(JSONArray records, String taskId) throws Exception {
        return RewardServer.find(records, "withdraw_task_id", taskId) != null;
    }
}
