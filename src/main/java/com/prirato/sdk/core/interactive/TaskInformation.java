/*
 * A plain holder for one task's fields as the task server answers them; it has no logic, and each
 * setter overwrites the previous value.
 */
package com.prirato.sdk.core.interactive;

/**
 * One task's state as the task server answers it. Reward fields are -1 when absent.
 */
public class TaskInformation {
    /**
     * activityId and taskId are null until set, and nothing here checks them.
     */
    private String activityId;
    private String taskId;
    /**
     * On a fresh instance, every int field holds Java's default 0 until its setter runs.
     */
    private int dailyStatus;
    private int rewardNumber;
    private int rewardTotal;
    private int rewardMax;
    /**
     * extra is kept as an opaque string, and this class does not parse it.
     */
    private String extra;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getDailyStatus() {
        return dailyStatus;
    }

    public void setDailyStatus(int dailyStatus) {
        this.dailyStatus = dailyStatus;
    }

    public int getRewardNumber() {
        return rewardNumber;
    }

    public void setRewardNumber(int rewardNumber) {
        this.rewardNumber = rewardNumber;
    }

    public int getRewardTotal() {
        return rewardTotal;
    }

    public void setRewardTotal(int rewardTotal) {
        this.rewardTotal = rewardTotal;
    }

    public int getRewardMax() {
        return rewardMax;
    }

    public void setRewardMax(int rewardMax) {
        this.rewardMax = rewardMax;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
