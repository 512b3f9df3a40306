/*
 * Bundles the data for one withdrawal request: the target stage item, a grade, a pay mark, a
 * comment, the user's real name, ID card and phone, and a channel. Instances come only from
 * Builder, because the constructor is private. Builder's chained setters fill its own fields, and
 * build() copies them into a new WithdrawInfo.
 */
package com.prirato.strategy.mission.bean;

public class WithdrawInfo {
  public String stageItemId;  // 提现阶梯id
  public int grade;  // 提现档位
  public String payMark;
  public String comment;  // 其他信息
  public String userName;  // 用户真实名字
  public String userIDCard;  // 用户身份证
  public String phoneNumber;  // 用户手机号
  public String withdrawChannel;  // 提现渠道

  /**
   * Copies every builder field. The builder's userRealName and userPhoneNumber land in userName
   * and phoneNumber. Later changes to the builder do not reach an instance already built, though
   * its fields stay public and mutable.
   */
  private WithdrawInfo(Builder builder) {
    this.stageItemId = builder.stageItemId;
    this.grade = builder.grade;
    this.payMark = builder.payMark;
    this.comment = builder.comment;
    this.userName = builder.userRealName;
    this.userIDCard = builder.userIDCard;
    this.phoneNumber = builder.userPhoneNumber;
    this.withdrawChannel = builder.withdrawChannel;
  }

  public String getComment() {
    return comment;
  }

  public int getGrade() {
    return grade;
  }

  public String getPayMark() {
    return payMark;
  }

  public String getPhoneNumber() {
    return phoneNumber;
  }

  public String getStageItemId() {
    return stageItemId;
  }

  public String getUserIDCard() {
    return userIDCard;
  }

  public String getUserName() {
    return userName;
  }

  public String getWithdrawChannel() {
    return withdrawChannel;
  }

  /**
   * Each setter returns this so calls chain, for example new
   * Builder().stageItemId("s1").grade(2).build(). Setters do no validation, and calling one twice
   * keeps the last value.
   */
  public static class Builder {
    public String stageItemId;
    /**
     * grade stays 0 if its setter is never called; every String field stays null unless set.
     */
    public int grade = 0;
    public String payMark;
    public String comment;
    public String userRealName;
    public String userIDCard;
    public String userPhoneNumber;
    public String withdrawChannel;

    public Builder comment(String comment) {
      this.comment = comment;
      return this;
    }

    public Builder grade(int grade) {
      this.grade = grade;
      return this;
    }

    public Builder payMark(String payMark) {
      this.payMark = payMark;
      return this;
    }

    public Builder stageItemId(String stageItemId) {
      this.stageItemId = stageItemId;
      return this;
    }

    public Builder userIDCard(String userIDCard) {
      this.userIDCard = userIDCard;
      return this;
    }

    public Builder userPhoneNumber(String userPhoneNumber) {
      this.userPhoneNumber = userPhoneNumber;
      return this;
    }

    public Builder userRealName(String userRealName) {
      this.userRealName = userRealName;
      return this;
    }

    public Builder withdrawChannel(String withdrawChannel) {
      this.withdrawChannel = withdrawChannel;
      return this;
    }

    /**
     * Each call creates a new WithdrawInfo, so one builder can produce several instances with
     * identical values.
     */
    public WithdrawInfo build() {
      return new WithdrawInfo(this);
    }
  }
}
