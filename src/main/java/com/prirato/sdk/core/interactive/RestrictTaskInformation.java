package com.prirato.sdk.core.interactive;

/**
 * A restrict task's state as the task server answers it: how many of the task the user has
 * received and the max allowed, both -1 when absent.
 */
public class RestrictTaskInformation {
    private String activityId;
    private String taskId;
    private int taskType;
    private int received;
    private int max;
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

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getReceived() {
        return received;
    }

    public void setReceived(int received) {
        this.received = received;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
