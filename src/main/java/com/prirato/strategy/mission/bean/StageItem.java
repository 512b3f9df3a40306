/*
 * Holds one stage of a ladder, parsed from a JSON object by fromJson and written back under the
 * same keys by LadderInfoBean.toJsonString. Only percent and withdrawStatus have setters; fromJson
 * sets the other fields, though every field is public.
 */
package com.prirato.strategy.mission.bean;

import android.text.TextUtils;

import org.json.JSONObject;

public class StageItem {
  public int sequence; // 阶梯包序列号
  public String id; // 阶梯包id
  public String title; // 阶梯包名称
  public String withdrawType; // 提现类型
  public int preCondition; // 前置条件
  public int targetDegree; // 目标达成度
  public String detail; // 阶梯包详情
  public double percent; // 完成度
  public int withdrawStatus; // 提现状态

  /**
   * These name values of withdrawStatus, but fromJson stores whatever int the JSON holds, so codes
   * outside this set pass through unchanged. A missing "withdraw_status" gives 0, which equals
   * WITHDRAW_STATUS_NO.
   */
  public static final int WITHDRAW_STATUS_NO = 0;
  public static final int WITHDRAW_STATUS_FAIL = 1;
  public static final int WITHDRAW_STATUS_PROCESSING = 2;
  public static final int WITHDRAW_STATUS_REFUSED = 3;
  public static final int WITHDRAW_STATUS_SUCCESS = 100;

  /**
   * Returns null for null or empty input or invalid JSON. Missing int keys become 0, missing
   * strings become "", and a missing "percent" becomes NaN. For example, {"seq":2} gives sequence
   * 2, id "" and percent NaN. optInt also coerces numeric strings and truncates decimals, so
   * "seq":"3" and "seq":3.7 both give 3.
   */
  public static StageItem fromJson(String json) {
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    try {
      StageItem stageItem = new StageItem();
      JSONObject jsonObject = new JSONObject(json);
      stageItem.sequence = jsonObject.optInt("seq");
      stageItem.id = jsonObject.optString("id");
      stageItem.title = jsonObject.optString("name");
      stageItem.withdrawType = jsonObject.optString("withdraw_type");
      stageItem.preCondition = jsonObject.optInt("precondition");
      stageItem.targetDegree = jsonObject.optInt("target_degree");
      stageItem.detail = jsonObject.optString("detail");
      stageItem.percent = jsonObject.optDouble("percent");
      stageItem.withdrawStatus = jsonObject.optInt("withdraw_status");
      return stageItem;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public String getDetail() {
    return detail;
  }

  public String getId() {
    return id;
  }

  public double getPercent() {
    return percent;
  }

  public int getPreCondition() {
    return preCondition;
  }

  public int getSequence() {
    return sequence;
  }

  public int getTargetDegree() {
    return targetDegree;
  }

  public String getTitle() {
    return title;
  }

  public int getWithdrawStatus() {
    return withdrawStatus;
  }

  public String getWithdrawType() {
    return withdrawType;
  }

  /**
   * Neither setter checks its range; LadderInfoBean.toJsonString later serializes whatever value
   * is set here.
   */
  public void setPercent(double percent) {
    this.percent = percent;
  }

  public void setWithdrawStatus(int withdrawStatus) {
    this.withdrawStatus = withdrawStatus;
  }

  /**
   * Debug text only. Its format is not the JSON that fromJson reads.
   */
  @Override public String toString() {
    return "LadderPacketBean {"
        + " mSequence='"
        + sequence
        + '\''
        + ", mId='"
        + id
        + '\''
        + ", mName='"
        + title
        + '\''
        + ", mWithdrawType='"
        + withdrawType
        + '\''
        + ", mPreCondition='"
        + preCondition
        + '\''
        + ", mTargetDegree='"
        + targetDegree
        + '\''
        + ", mDetail='"
        + detail
        + '\''
        + ", mPercent='"
        + percent
        + '\''
        + ", mWithdrawStatus='"
        + withdrawStatus
        + '\''
        + '}';
  }
}
