package com.prirato.sdk.core.interactive;

/**
 * Receives the outcome of an InteractiveImpl call; a null information means the call failed.
 */
public interface UpdateTaskCallback {
    void updateCommonTask(String taskId, TaskInformation taskInformation);

    void updateRestrictTask(String taskId, RestrictTaskInformation restrictTaskInformation);
}
