/*
 * Registers four signed ladder paths that share, for the server's lifetime, a progress map and a
 * withdrawn set, both keyed user/ladder/packet. Submit adds bonus (1 when absent) to the key's
 * degree, and get and withdraw turn that degree into a percent of target_degree, capped at 100.
 * With a target of 4, three submits give 75 and withdraw answers 403; after a fourth it succeeds,
 * and a second withdraw answers 409.
 */
package rewardserver;

import com.prirato.base.http.FissionUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Part of the reward server stand-in (see RewardServer): the ladder (fission) paths. Each checks
 * the request's signature with the server's fission key. Per user and packet it keeps the
 * progress made by missions and whether the packet was withdrawn.
 */
class LadderRoutes {
    static void register(final RewardServer server) {
        final Map<String, Double> progress = new HashMap<>();
        final Set<String> withdrawn = new HashSet<>();
        final int[] recordCount = {0};

        server.route("/ladder/api/v1/packet/get", signed(server, (params, body) -> {
            JSONObject ladder = ladder(server, params);
            if (ladder == null) {
                return RewardServer.error(404, "unknown ladder or packet");
            }
            JSONArray items = new JSONArray();
            JSONArray packets = ladder.getJSONArray("packets");
            for (int i = 0; i < packets.length(); i++) {
                JSONObject item = new JSONObject(packets.getJSONObject(i).toString());
                String key = key(params, item.getString("id"));
                item.put("percent", percent(progress.getOrDefault(key, 0.0), item));
                item.put("withdraw_status", withdrawn.contains(key) ? 100 : 0);
                items.put(item);
            }
            return RewardServer.ok().put("data", items).put("ladder",
                    new JSONObject().put("id", ladder.get("id")).put("checksum", ladder.get("checksum")));
        }));

        server.route("/ladder/api/v1/packet/check", signed(server, (params, body) -> {
            JSONObject ladder = ladder(server, params);
            if (ladder == null) {
                return RewardServer.error(404, "unknown ladder or packet");
            }
            return RewardServer.ok().put("changed", !ladder.getString("checksum").equals(params.get("checksum")));
        }));

        server.route("/ladder/api/v1/mission/submit", signed(server, (params, body) -> {
            JSONObject packet = packet(ladder(server, params), params.get("packet_id"));
            if (packet == null) {
                return RewardServer.error(404, "unknown ladder or packet");
            }
            double bonus = params.containsKey("bonus") ? Double.parseDouble(params.get("bonus")) : 1;
            String key = key(params, params.get("packet_id"));
            progress.put(key, progress.getOrDefault(key, 0.0) + bonus);
            JSONObject record = new JSONObject().put("id", String.valueOf(++recordCount[0]))
                    .put("user_id", params.get("user_id")).put("mission_id", params.get("mission_id"))
                    .put("ladder_id", params.get("ladder_id")).put("packet_id", params.get("packet_id"))
                    .put("bonus_type", "degree").put("bonus", bonus)
                    .put("executed_at", String.valueOf(System.currentTimeMillis() / 1000));
            return RewardServer.ok().put("data", new JSONObject().put("percent", percent(progress.get(key), packet))
                    .put("packet_id", params.get("packet_id")).put("record", record));
        }));

        server.route("/withdraw/api/v1/ladder_withdraw", signed(server, (params, body) -> {
            JSONObject packet = packet(ladder(server, params), params.get("packet_id"));
            if (packet == null) {
                return RewardServer.error(404, "unknown ladder or packet");
            }
            String key = key(params, params.get("packet_id"));
            if (withdrawn.contains(key)) {
                return RewardServer.error(409, "packet already withdrawn");
            }
            if (percent(progress.getOrDefault(key, 0.0), packet) < 100) {
                return RewardServer.error(403, "packet not full");
            }
            withdrawn.add(key);
            return RewardServer.ok();
        }));
    }

    /**
     * Refuses a request whose signature is missing or not made with the server's fission key.
     */
    private static RewardServer.Route signed(final RewardServer server, final RewardServer.Route route) {
        return (params, body) -> FissionUtil.sign(params, server.fissionKey).equals(params.get("sign"))
                ? route.handle(params, body) : RewardServer.error(401, "bad signature");
    }

    private static JSONObject ladder(RewardServer server, Map<String, String> params) throws Exception {
        return RewardServer.find(server.data.getJSONArray("ladders"), "id", params.get("ladder_id"));
    }

    private static JSONObject packet(JSONObject ladder, String packetId) throws Exception {
        return ladder == null ? null : RewardServer.find(ladder.getJSONArray("packets"), "id", packetId);
    }

    private static String key(Map<String, String> params, String packetId) {
        return params.get("user_id") + "/" + params.get("ladder_id") + "/" + packetId;
    }

    /**
     * The progress against the packet's target_degree, as a percentage capped at 100.
     */
    private static double percent(double degree, JSONObject packet) throws Exception {
        return Math.min(100, degree * 100 / packet.getInt("target_degree"));
    }
}
