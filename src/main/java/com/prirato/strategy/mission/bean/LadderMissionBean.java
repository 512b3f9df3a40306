/*
 * Parses one ladder mission response into flat fields. It reads the top-level "percent" and
 * "packet_id", then the fields of a nested "record" object. Getters and toString only read these
 * fields, and nothing here writes JSON back.
 */
package com.prirato.strategy.mission.bean;

import android.text.TextUtils;

import org.json.JSONObject;

public class LadderMissionBean {
  public String packetId; // 阶梯包id
  public double packetProgress; // 阶梯包目标进度
  public String recordId; // 直接反馈：执行记录id
  public String userId; // 直接反馈：用户id
  public String missionId; // 直接反馈：任务id
  public String ladderId; // 直接反馈：阶梯id
  public String bonusType; // 直接反馈：奖励类型
  public double bonus; // 直接反馈：奖励值
  public String executeTime; // 直接反馈：执行时间

  /**
   * Returns null for null or empty input, for invalid JSON, or when the "record" object is
   * missing, because optJSONObject yields null and the next call throws inside the try. Absent
   * string keys become "" and absent numbers become NaN. For example, a record without "bonus"
   * gives bonus = NaN, not 0.
   */
  public static LadderMissionBean fromJson(String json) {
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    try {
      LadderMissionBean ladderMissionBean = new LadderMissionBean();
      JSONObject jsonObject = new JSONObject(json);
      // optDouble returns NaN, not 0, when "percent" is missing or not numeric.
      ladderMissionBean.packetProgress = jsonObject.optDouble("percent");
      ladderMissionBean.packetId = jsonObject.optString("packet_id");
      JSONObject recordJsonObject = jsonObject.optJSONObject("record");
      ladderMissionBean.recordId = recordJsonObject.optString("id");
      ladderMissionBean.userId = recordJsonObject.optString("user_id");
      ladderMissionBean.missionId = recordJsonObject.optString("mission_id");
      ladderMissionBean.ladderId = recordJsonObject.optString("ladder_id");
      ladderMissionBean.packetId = recordJsonObject.optString("packet_id");
      ladderMissionBean.bonusType = recordJsonObject.optString("bonus_type");
      ladderMissionBean.bonus = recordJsonObject.optDouble("bonus");
      // "executed_at" is kept as the raw string; no date parsing happens here.
      ladderMissionBean.executeTime = recordJsonObject.optString("executed_at");
      return ladderMissionBean;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public double getBonus() {
    return bonus;
  }

  public String getBonusType() {
    return bonusType;
  }

  public String getExecuteTime() {
    return executeTime;
  }

  public String getLadderId() {
    return ladderId;
  }

  public String getMissionId() {
    return missionId;
  }

  public String getPacketId() {
    return packetId;
  }

  public double getPacketProgress() {
    return packetProgress;
  }

  public String getRecordId() {
    return recordId;
  }

  public String getUserId() {
    return userId;
  }

  /**
   * Debug text only. The double fields print in Java's default form, so a missing value shows as
   * NaN.
   */
  @Override public String toString() {
    return "LadderMissionBean {"
        + " mPacketId='"
        + packetId
        + '\''
        + ", mPacketProgress='"
        + packetProgress
        + '\''
        + ", mRecordId='"
        + recordId
        + '\''
        + ", mUserId='"
        + userId
        + '\''
        + ", mMissionId='"
        + missionId
        + '\''
        + ", mLadderId='"
        + ladderId
        + '\''
        + ", mBonusType='"
        + bonusType
        + '\''
        + ", mBonus='"
        + bonus
        + '\''
        + ", mExecuteTime='"
        + executeTime
        + '\''
        + '}';
  }
}
