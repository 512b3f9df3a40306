/*
 * Registers paths that find a task by activity_id and task_id and share one count map keyed
 * user/activity/task. Submit raises the count by one until reward_max, then answers 409, and
 * reward_total is count times reward: with reward 10 and reward_max 3, the third submit gives 30.
 */
package rewardserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the reward server stand-in (see RewardServer): the task paths. Tasks come from the
 * "tasks" section of data.json; each user's reward count per task is kept in memory, and each
 * reward adds the task's "reward" to reward_total.
 */
class TaskRoutes {
    static void register(final RewardServer server) {
        final Map<String, Integer> done = new HashMap<>();
        server.route("/api/v1/task/query", (params, body) -> {
            JSONObject task = find(server, params.get("activity_id"), params.get("task_id"));
            if (task == null) {
                return RewardServer.error(404, "no such task");
            }
            return answer(task, done.getOrDefault(key(params.get("user_id"), task), 0));
        });
        server.route("/api/v1/task/submit", (params, body) -> {
            JSONObject task = find(server, body.optString("activity_id"), body.optString("task_id"));
            if (task == null) {
                return RewardServer.error(404, "no such task");
            }
            String key = key(body.optString("user_id"), task);
            int num = done.getOrDefault(key, 0);
            if (num >= task.getInt("reward_max")) {
                return RewardServer.error(409, "reward_max reached");
            }
            done.put(key, num + 1);
            return answer(task, num + 1);
        });
        server.route("/api/v1/task/restrict_query", (params, body) -> {
            JSONObject task = find(server, params.get("activity_id"), params.get("task_id"));
            if (task == null) {
                return RewardServer.error(404, "no such task");
            }
            JSONObject data = new JSONObject()
                    .put("activity_id", task.getString("activity_id"))
                    .put("task_id", task.getString("task_id"))
                    .put("task_type", task.getInt("task_type"))
                    .put("task_count", done.getOrDefault(key(params.get("user_id"), task), 0))
                    .put("task_max", task.getInt("reward_max"));
            return RewardServer.ok().put("data", data);
        });
    }

    private static JSONObject find(RewardServer server, String activityId, String taskId) throws Exception {
        JSONArray tasks = server.data.getJSONArray("tasks");
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject task = tasks.getJSONObject(i);
            if (task.getString("activity_id").equals(activityId) && task.getString("task_id").equals(taskId)) {
                return task;
            }
        }
        return null;
    }

    private static String key(String userId, JSONObject task) throws Exception {
        return userId + "/" + task.getString("activity_id") + "/" + task.getString("task_id");
    }

    private static JSONObject answer(JSONObject task, int rewardNum) throws Exception {
        JSONObject data = new JSONObject()
                .put("activity_id", task.getString("activity_id"))
                .put("task_id", task.getString("task_id"))
                .put("daily", task.getInt("daily"))
                .put("reward_num", rewardNum)
                .put("reward_total", rewardNum * task.getInt("reward"))
                .put("reward_max", task.getInt("reward_max"))
                .put("extra", task.getString("extra"));
        return RewardServer.ok().put("data", data);
    }
}
