/*
 * Holds one ladder: its id, its checksum and an ordered list of stage items. fromJson reads a
 * "ladder" object and a "data" array, and hands each array element to StageItem.fromJson.
 * toJsonString writes the same keys back in the same shape.
 */
package com.prirato.strategy.mission.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LadderInfoBean {
  public String ladderId; // 阶梯id
  public String checksum; // 阶梯版本
  public List<StageItem> stageItems;

  public LadderInfoBean() {
    // Starts empty, so a fresh instance yields an empty list rather than null.
    this.stageItems = new ArrayList<>();
  }

  /**
   * Returns null for null or empty input, for invalid JSON, or when the "ladder" object is
   * missing. In that last case optJSONObject gives null, the next call throws, and the catch
   * returns null. Missing "id" or "checksum" keys inside the ladder become "".
   */
  public static LadderInfoBean fromJson(String json) {
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    try {
      LadderInfoBean ladderInfoBean = new LadderInfoBean();
      JSONObject jsonObject = new JSONObject(json);
      JSONObject ladderPacketPlanJsonObject = jsonObject.optJSONObject("ladder");
      ladderInfoBean.ladderId = ladderPacketPlanJsonObject.optString("id");
      ladderInfoBean.checksum = ladderPacketPlanJsonObject.optString("checksum");
      // 解析 阶梯包信息
      JSONArray ladderPackageJsonArray = jsonObject.optJSONArray("data");
      // A missing "data" array leaves stageItems empty instead of failing the parse.
      if (ladderPackageJsonArray != null) {
        int ladderPackageCount = ladderPackageJsonArray.length();
        for (int i = 0; i < ladderPackageCount; i++) {
          // An element that is not a JSON object makes this cast throw, so the whole parse returns
          // null. It is reserialized to a string because StageItem.fromJson takes a string.
          JSONObject packageJson = (JSONObject) ladderPackageJsonArray.get(i);
          StageItem stageItem = StageItem.fromJson(packageJson.toString());
          if (stageItem != null) {
            ladderInfoBean.stageItems.add(stageItem);
          }
        }
      }
      return ladderInfoBean;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public String getCheckSum() {
    return checksum;
  }

  public String getId() {
    return ladderId;
  }

  public List<StageItem> getPackageList() {
    return stageItems;
  }

  /**
   * Produces {"ladder":{"id","checksum"},"data":[...]} with the per-stage keys StageItem.fromJson
   * reads. Any JSONException makes it return null.
   */
  public String toJsonString() {
    try {
      JSONObject ladderInfoBeanJson = new JSONObject();

      JSONObject ladderInfoJson = new JSONObject();
      // JSONObject.put with a null value removes the key, so a null id or checksum is left out of
      // the output.
      ladderInfoJson.put("id", getId());
      ladderInfoJson.put("checksum", getCheckSum());
      ladderInfoBeanJson.put("ladder", ladderInfoJson);

      JSONArray ladderPacketListJson = new JSONArray();
      List<StageItem> stageItemList = getPackageList();
      for (StageItem item : stageItemList) {
        JSONObject itemJson = new JSONObject();
        itemJson.put("seq", item.getSequence());
        itemJson.put("id", item.getId());
        itemJson.put("name", item.getTitle());
        itemJson.put("withdraw_type", item.getWithdrawType());
        itemJson.put("precondition", item.getPreCondition());
        itemJson.put("target_degree", item.getTargetDegree());
        itemJson.put("detail", item.getDetail());
        // put rejects NaN and infinite doubles. A stage whose percent was missing when parsed
        // holds NaN (from optDouble), so toJsonString returns null for it.
        itemJson.put("percent", item.getPercent());
        itemJson.put("withdraw_status", item.getWithdrawStatus());
        ladderPacketListJson.put(itemJson);
      }
      ladderInfoBeanJson.put("data", ladderPacketListJson);

      return ladderInfoBeanJson.toString();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  @Override public String toString() {
    return toJsonString();
  }
}
