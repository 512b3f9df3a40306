/*
 * Builds and sends the signed GET requests for loading a ladder's stage items, submitting a
 * mission and withdrawing, and keeps each ladder's info as JSON in shared preferences. Each public
 * request method validates config and arguments and reports problems through its callback with
 * code -1 instead of sending. It then picks the test host or the configured host, signs the
 * parameters with FissionUtil and hands the URL to JsonRequestHelper with a parser callback
 * chained to a result callback. The result callbacks update the cache through getLadderInfo and
 * saveLadderInfo, which synchronize on this object. It also keeps one ROXStageStrategy per
 * strategy name.
 */
package com.prirato.strategy.ladder;

import android.content.Context;
import android.text.TextUtils;

import com.prirato.base.PriraTo;
import com.prirato.base.http.FissionUtil;
import com.prirato.base.http.HttpUtils;
import com.prirato.base.http.JsonRequestHelper;
import com.prirato.strategy.stage.ROXStageStrategy;
import com.prirato.strategy.mission.ResultCallback;
import com.prirato.strategy.mission.bean.LadderInfoBean;
import com.prirato.strategy.mission.bean.LadderMissionBean;
import com.prirato.strategy.mission.bean.StageItem;
import com.prirato.strategy.mission.bean.WithdrawInfo;
import com.prirato.strategy.prefs.SharedPrefsHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description Management of asynchronous processing requests
 * and of the cached ladder info
 */
public class StrategyManager {
    /**
     * Singleton set lazily by getInstance; volatile so a thread seeing a non-null value also sees
     * a fully built manager.
     */
    public static volatile StrategyManager instance;
    /**
     * Concurrent map from strategy name to ROXStageStrategy, filled on demand by getStrategy.
     */
    public Map<String, ROXStageStrategy> strategies = new ConcurrentHashMap<>();

    /**
     * Submit a package mission
     * and refresh the progress of the package
     */
    public void submitMission(String ladderId, final String packetId, final String missionId, double bonus,
                              final ResultCallback<List<StageItem>> callback) {
        // The context comes from PriraTo and is used only for signing the parameters.
        final Context context = PriraTo.getContext();
        // Result chain: MissionSubmitRequestCallback parses the reply, then this
        // MissionProgressCallback updates the cached progress and reaches the caller's callback.
        final ResultCallback<LadderMissionBean> ladderMissionCallback = new MissionProgressCallback(
                this, ladderId, packetId, callback
        );

        // Determine the parameters of a request
        String hostUrl = PriraTo.getFissionHostUrl();
        String key = PriraTo.getFissionKey();
        // An empty checkError means all checks passed; config is checked first, so a missing host
        // or key is reported even when arguments are also empty.
        String checkError = "";
        if (TextUtils.isEmpty(hostUrl) || TextUtils.isEmpty(key)) {
            checkError = "err fission config";
        } else if (TextUtils.isEmpty(ladderId)
                || TextUtils.isEmpty(packetId)
                || TextUtils.isEmpty(missionId)) {
            checkError = "some params should not be empty";
        }
        if (!TextUtils.isEmpty(checkError)) {
            //There is a problem with the parameters
            ladderMissionCallback.onFailed(-1, checkError);
            return;
        }
        // The access URL
        String url;
        // In test mode the configured host is replaced by a fixed test host, though it must still
        // be non-empty to pass the check above.
        if (PriraTo.getTestMode()) {
            url = "http://api_test.fission.example" + "/ladder/api/v1/mission/submit";
        } else {
            url = hostUrl + "/ladder/api/v1/mission/submit";
        }
        // last submission task package requests parameter list
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", PriraTo.getUserId());
        params.put("ladder_id", ladderId);
        params.put("packet_id", packetId);
        params.put("mission_id", missionId);
        // -1 marks an absent bonus: with bonus 2.5 the request carries bonus=2.5, with -1 no bonus
        // parameter is sent.
        if (bonus != -1) {
            params.put("bonus", bonus + "");
        }
        // Generated request destination with signed parameters
        params = FissionUtil.buildParametersWithSigned(context, params);

        // The request is a GET, so the signed parameters travel in the URL built here.
        url = HttpUtils.generateGetUrl(url, null, params);
        //Send a network request
        JsonRequestHelper.OnRequestListener listener = new MissionSubmitRequestCallback(
                this, ladderMissionCallback
        );
        // Results arrive only through the listener; nothing is returned to the caller.
        JsonRequestHelper.get(url, null, listener);
    }

    /**
     * Request packet information
     */
    public final void requestLadderInfo(Context context, String ladderId, final ResultCallback<LadderInfoBean> callback) {
        // Fetches the full ladder info for ladderId; callers pass StrategyInfoCallback on a cache
        // miss or RefreshCallback after a changed checksum, and both save the result.
        String hostUrl = PriraTo.getFissionHostUrl();
        String key = PriraTo.getFissionKey();
        String checkError = "";
        if (TextUtils.isEmpty(hostUrl) || TextUtils.isEmpty(key)) {
            checkError = "err fission config";
        } else if (TextUtils.isEmpty(ladderId)) {
            checkError = "ladder id is empty";
        }
        if (!TextUtils.isEmpty(checkError)) {
            //There is a problem with the parameters
            callback.onFailed(-1, checkError);
            return;
        }
        // Generate the host url
        String url;
        if (PriraTo.getTestMode()) {
            url = "http://api_test.fission.example" + "/ladder/api/v1/packet/get";
        } else {
            url = hostUrl + "/ladder/api/v1/packet/get";
        }

        // Unlike the checksum check, this request carries the user id as well as the ladder id.
        HashMap<String, String> params = new HashMap<>();
        params.put("ladder_id", ladderId);
        params.put("user_id", PriraTo.getUserId());

        // Generated request destination with signed parameters
        params = FissionUtil.buildParametersWithSigned(context, params);
        url = HttpUtils.generateGetUrl(url, null, params);

        //Send a network request
        JsonRequestHelper.OnRequestListener listener = new LadderInfoRequestCallback(
                this, callback
        );
        JsonRequestHelper.get(url, null, listener);
    }

    /**
     * To load the package list
     * @param ladderId ladder id
     * @param callback Request result callback
     */
    public void loadStageItems(final String ladderId, final ResultCallback<List<StageItem>> callback) {
        // With nothing cached it fetches the full info straight away; with a cached bean it first
        // asks the server whether that bean's checksum is still current and refetches only when
        // told it changed.
        final Context context = PriraTo.getContext();
        LadderInfoBean ladderInfoBean = getLadderInfo(ladderId);
        // A cache miss skips the checksum check, since there is no checksum to send.
        if (ladderInfoBean == null) {
            // there is no package information in cache, the direct request
            requestLadderInfo(context, ladderId, new StrategyInfoCallback(this, callback));
            return;
        }
        // The checksum is the stored bean's own; an empty one fails the check below with code -1
        // rather than falling back to a full request.
        final String checksum = ladderInfoBean.getCheckSum();

        //to check whether or not to refresh
        final ResultCallback<Boolean> checkResultCallback = new CheckCallback(this, context, ladderId, callback);
        String hostUrl = PriraTo.getFissionHostUrl();
        String key = PriraTo.getFissionKey();
        String checkError = "";
        if (TextUtils.isEmpty(hostUrl) || TextUtils.isEmpty(key)) {
            checkError = "err fission config";
        } else if (TextUtils.isEmpty(ladderId) || TextUtils.isEmpty(checksum)) {
            checkError = "ladder id or checksum is empty";
        }
        // Failures here reach the caller's callback through CheckCallback.onFailed.
        if (!TextUtils.isEmpty(checkError)) {
            //There is a problem with the parameters
            checkResultCallback.onFailed(-1, checkError);
            return;
        }
        // Generate the host url
        String url;
        if (PriraTo.getTestMode()) {
            url = "http://api_test.fission.example" + "/ladder/api/v1/packet/check";
        } else {
            url = hostUrl + "/ladder/api/v1/packet/check";
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("ladder_id", ladderId);
        // Only ladder id and checksum are sent; the user id is not part of the check.
        params.put("checksum", checksum);

        // Generated request destination with signed parameters
        params = FissionUtil.buildParametersWithSigned(context, params);
        url = HttpUtils.generateGetUrl(url, null, params);

        // Ask the server whether the cached package information has changed
        JsonRequestHelper.OnRequestListener checkRequestListener = new CheckChangedRequestCallback(
                this, checkResultCallback
        );
        JsonRequestHelper.get(url, null, checkRequestListener);
    }

    /**
     * Withdraw a stage item
     * @param ladderId ladder id
     * @param withdrawInfo withdraw info
     * @param callback Request result callback
     */
    public void withdraw(final String ladderId, WithdrawInfo withdrawInfo,  final ResultCallback<List<StageItem>> callback) {
        // Chain: WithdrawRequestCallback checks the reply code, then WithdrawCallback marks the
        // item withdrawn in the cache and returns the list.
        final Context context = PriraTo.getContext();
        ResultCallback<String> withdrawCallback = new WithdrawCallback(
                this, ladderId, withdrawInfo, callback
        );

        // Drawn parameters
        String hostUrl = PriraTo.getFissionHostUrl();
        String key = PriraTo.getFissionKey();
        // Config is checked first; after it, ladder id, stage item id and pay mark are required,
        // and withdrawInfo must not be null because its getters are called here.
        String checkError = "";
        if (TextUtils.isEmpty(hostUrl) || TextUtils.isEmpty(key)) {
            checkError = "err fission config";
        } else if (TextUtils.isEmpty(ladderId) || TextUtils.isEmpty(withdrawInfo.getStageItemId())
                || TextUtils.isEmpty(withdrawInfo.getPayMark())) {
            checkError = "some params should not be empty";
        }
        if (!TextUtils.isEmpty(checkError)) {
            // The parameter
            withdrawCallback.onFailed(-1, checkError);
            return;
        }
        // Request the url
        String url;
        if (PriraTo.getTestMode()) {
            url = "http://api_test.fission.example" + "/withdraw/api/v1/ladder_withdraw";
        } else {
            url = hostUrl + "/withdraw/api/v1/ladder_withdraw";
        }
        // Request the parameters
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", PriraTo.getUserId());
        params.put("ladder_id", ladderId);
        params.put("packet_id", withdrawInfo.getStageItemId());
        // The grade is always sent, converted to text by string concatenation.
        params.put("user_degree", withdrawInfo.getGrade() + "");
        params.put("pay_remark", withdrawInfo.getPayMark());
        // Optional fields are added only when non-empty, so an empty value never appears as an
        // empty parameter.
        if (!TextUtils.isEmpty(withdrawInfo.getComment())) {
            params.put("comment", withdrawInfo.getComment());
        }
        if (!TextUtils.isEmpty(withdrawInfo.getUserName())) {
            params.put("real_name", withdrawInfo.getUserName());
        }
        if (!TextUtils.isEmpty(withdrawInfo.getUserIDCard())) {
            params.put("id_card", withdrawInfo.getUserIDCard());
        }
        if (!TextUtils.isEmpty(withdrawInfo.getPhoneNumber())) {
            params.put("phone_no", withdrawInfo.getPhoneNumber());
        }
        if (!TextUtils.isEmpty(withdrawInfo.getWithdrawChannel())) {
            params.put("withdraw_channel", withdrawInfo.getWithdrawChannel());
        }

        // Generate get parameter
        params = FissionUtil.buildParametersWithSigned(context, params);
        url = HttpUtils.generateGetUrl(url, null, params);

        // Send a network request
        JsonRequestHelper.OnRequestListener listener = new WithdrawRequestCallback(
                this, withdrawCallback
        );
        JsonRequestHelper.get(url, null, listener);
    }

    /**
     * Double-checked locking: the unsynchronized read keeps the common path lock-free, and the
     * second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static StrategyManager getInstance() {
        if (instance == null) {
            //lock
            synchronized (StrategyManager.class) {
                if (instance == null) {
                    // Create an instance
                    instance = new StrategyManager();
                }
            }
        }
        return instance;
    }

    // =================================
    // Cache
    // =================================

    /**
     * Get the cached stage items
     */
    public List<StageItem> getStageItems(String ladderId) {
        // A null result means nothing usable was cached for this ladder.
        LadderInfoBean ladderInfoBean = getLadderInfo(ladderId);
        if (ladderInfoBean != null) {
            return ladderInfoBean.getPackageList();
        }
        return null;
    }

    /**
     * Get to packet information from a cache
     */
    public final synchronized LadderInfoBean getLadderInfo(String ladderId) {
        // Each ladder has its own preferences file named from the prefix plus ladderId, all using
        // the same key, so ladder 12 reads file rich_ox_stage_strategy_path_12.
        Context context = PriraTo.getContext();
        String filePath = "rich_ox_stage_strategy_path_" + ladderId;
        String key = "rich_ox_stage_strategy_info_key";
        // Each call parses the stored JSON again; being synchronized on this manager, a read
        // cannot run at the same moment as saveLadderInfo or clearLadderInfo.
        String value = SharedPrefsHelper.getInstance().getString(context, filePath, key);
        // Info from the local cache
        return LadderInfoBean.fromJson(value);
    }

    /**
     * Preservation of package information, to the cache
     */
    public final synchronized void saveLadderInfo(LadderInfoBean ladderInfo) {
        Context context = PriraTo.getContext();
        // The file is chosen by the bean's id, which must equal the ladderId used by getLadderInfo
        // for the entry to be found again.
        String filePath = "rich_ox_stage_strategy_path_" + ladderInfo.getId();
        String key = "rich_ox_stage_strategy_info_key";
        String value = ladderInfo.toJsonString();
        // Info to the local
        SharedPrefsHelper.getInstance().putString(context, filePath, key, value);
    }

    /**
     * Clear the cached packet information
     */
    public synchronized void clearLadderInfo(String ladderId) {
        Context context = PriraTo.getContext();
        String filePath = "rich_ox_stage_strategy_path_" + ladderId;
        String key = "rich_ox_stage_strategy_info_key";
        // Clearing writes an empty string under the key rather than removing it; getLadderInfo
        // then hands that string to LadderInfoBean.fromJson.
        String value = "";
        // Info to the local
        SharedPrefsHelper.getInstance().putString(context, filePath, key, value);
    }

    /**
     * Returns the strategy for a name, creating it on first use; strategyName must be a decimal
     * integer string because it goes through Integer.parseInt, so "3" builds new
     * ROXStageStrategy(3) while a non-numeric name throws NumberFormatException.
     */
    public ROXStageStrategy getStrategy(String strategyName) {
        // The first lookup takes no lock; a miss enters a block synchronized on the class, where
        // containsKey is checked again so two racing callers end with the same instance.
        if (strategies.containsKey(strategyName)) {
            return strategies.get(strategyName);
        }
        synchronized (StrategyManager.class) {
            if (!strategies.containsKey(strategyName)) {
                strategies.put(strategyName, new ROXStageStrategy(Integer.parseInt(strategyName)));
            }
            return strategies.get(strategyName);
        }
    }
}
