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

        server.route("/ladder/api/v1/packet/get", (params, body) -> {
            if (!FissionUtil.sign(params, server.fissionKey).equals(params.get("sign"))) {
                return RewardServer.error(401, "bad signature");
            }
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
        });

        server.route("/ladder/api/v1/packet/check", (params, body) -> {
            if (!FissionUtil.sign(params, server.fissionKey).equals(params.get("sign"))) {
                return RewardServer.error(401, "bad signature");
            }
            JSONObject ladder = ladder(server, params);
            if (ladder == null) {
                return RewardServer.error(404, "unknown ladder or packet");
            }
            return RewardServer.ok().put("changed", !ladder.getString("checksum").equals(params.get("checksum")));
        });

        server.route("/ladder/api/v1/mission/submit", (params, body) -> {
            if (!FissionUtil.sign(params, server.fissionKey).equals(params.get("sign"))) {
                return RewardServer.error(401, "bad signature");
            }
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
        });

        server.route("/withdraw/api/v1/ladder_withdraw", (params, body) -> {
            if (!FissionUtil.sign(params, server.fissionKey).equals(params.get("sign"))) {
                return RewardServer.error(401, "bad signature");
            }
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
        });
    }

    private static JSONObject ladder(RewardServer server, Map<String, String> params) throws Exception {
        JSONArray ladders = server.data.getJSONArray("ladders");
        for (int i = 0; i < ladders.length(); i++) {
            if (ladders.getJSONObject(i).getString("id").equals(params.get("ladder_id"))) {
                return ladders.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject packet(JSONObject ladder, String packetId) throws Exception {
        JSONArray packets = ladder == null ? new JSONArray() : ladder.getJSONArray("packets");
        for (int i = 0; i < packets.length(); i++) {
            if (packets.getJSONObject(i).getString("id").equals(packetId)) {
                return packets.getJSONObject(i);
            }
        }
        return null;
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
