/*
 * Queries and submits activity task state over HTTP and turns each JSON reply into a
 * TaskInformation or RestrictTaskInformation. Each network method gets its endpoint from
 * InterActiveURL and adds the activity and task ids to CommonHelper's base parameters. Queries go
 * out as a GET with the parameters in the URL, and submitTask sends a POST with a JSON body, both
 * through JsonRequestHelper. The outcome goes to UpdateTaskCallback keyed by taskId, and any
 * failure is reported as null. The class keeps no fields, so calls share no state and may be made
 * in any order.
 */
package com.prirato.sdk.core.interactive;

import android.content.Context;
import android.text.TextUtils;

import com.prirato.base.core.CommonHelper;
import com.prirato.base.http.HttpUtils;
import com.prirato.base.http.JsonRequestHelper;
import com.prirato.sdk.core.log.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractiveImpl {



    /**
     * generate the normal task information
     * @param taskInfo origin info
     * @return generated info
     */
    public final TaskInformation parseTaskInfo(JSONObject taskInfo) {
        // Missing strings come back as "" from optString and a missing daily as 0. The three
        // reward counts fall back to -1, which keeps an absent count apart from a reported 0. If
        // the reply has no data object, optJSONObject gives a null taskInfo, the first read throws
        // NullPointerException, and the catch turns that into a null result.
        try {
            String activityId = taskInfo.optString("activity_id");
            String taskId = taskInfo.optString("task_id");
            int dailyStatus = taskInfo.optInt("daily");
            int rewardNumber = taskInfo.optInt("reward_num", -1);
            int rewardTotal = taskInfo.optInt("reward_total", -1);
            int rewardMax = taskInfo.optInt("reward_max", -1);
            String extra = taskInfo.optString("extra");

            TaskInformation taskInformation = new TaskInformation();
            taskInformation.setActivityId(activityId);
            taskInformation.setTaskId(taskId);
            taskInformation.setDailyStatus(dailyStatus);
            taskInformation.setRewardNumber(rewardNumber);
            taskInformation.setRewardTotal(rewardTotal);
            taskInformation.setRewardMax(rewardMax);
            taskInformation.setExtra(extra);

            return taskInformation;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * generate the restrict task information
     * @param taskInfo origin restrict task information
     * @return generated info
     */
    public final RestrictTaskInformation parseRestrictTaskInfo(JSONObject taskInfo) {
        // Same defaults as parseTaskInfo: task_type falls to 0, task_count and task_max fall to
        // -1, and a null taskInfo gives null through the catch.
        try {
            String activityId = taskInfo.optString("activity_id");
            String taskId = taskInfo.optString("task_id");
            int taskType = taskInfo.optInt("task_type");
            int taskCount = taskInfo.optInt("task_count",-1);
            int taskMax = taskInfo.optInt("task_max",-1);
            String extra = taskInfo.optString("extra");

            RestrictTaskInformation taskInformation = new RestrictTaskInformation();
            taskInformation.setActivityId(activityId);
            taskInformation.setTaskId(taskId);
            taskInformation.setTaskType(taskType);
            // The reply's task_count is stored as the received count and task_max as the maximum,
            // so the JSON names and the setter names differ here.
            taskInformation.setReceived(taskCount);
            taskInformation.setMax(taskMax);
            taskInformation.setExtra(extra);

            return taskInformation;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * query task information
     * @param context   context
     * @param activityId  activity id
     * @param taskId task id
     * @param updateTask callback listener
     */
    public void queryTaskInfo(final Context context, String activityId, final String taskId, final UpdateTaskCallback updateTask) {
        // Each early return below reports null synchronously, before this method returns; only the
        // network path reports later, from the listener. updateTask may be null, and every report
        // checks for that.
        String taskQueryUrl = InterActiveURL.getTaskQueryUrl(context);
        if (TextUtils.isEmpty(taskQueryUrl)) {
            if (updateTask != null) {
                updateTask.updateCommonTask(taskId, null);
            }
            return;
        }
        // If the base map already holds activity_id or task_id, these puts replace those values.
        HashMap<String, Object> requestParams = CommonHelper.generateBaseParams(context);
        requestParams.put("activity_id", activityId);
        requestParams.put("task_id", taskId);

        // Both a null and an empty result from generateGetUrl stop the query, because
        // TextUtils.isEmpty treats them alike.
        String url = HttpUtils.generateGetUrl(taskQueryUrl, HttpUtils.generatePriraToHeader(), requestParams);
        //url为null 说明有参数缺失
        if(TextUtils.isEmpty(url)){
            if (updateTask != null) {
                updateTask.updateCommonTask(taskId, null);
            }
            return;
        }

        JsonRequestHelper.get(url, HttpUtils.generatePriraToHeader(), new JsonRequestHelper.OnRequestListener(){

            @Override
            public void onSuccess(String data) {
                try {
                    Logger.log("InteractiveImpl", "queryTaskInfo success and the result is " + data);
                    JSONObject taskJson = new JSONObject(data);
                    // optInt gives 0 when code is missing, so a reply with no code field also
                    // counts as success. parseTaskInfo can still return null here, for example
                    // when data is absent, and that null is passed on unchanged.
                    if (taskJson.optInt("code") == 0) {
                        JSONObject taskInfo = taskJson.optJSONObject("data");
                        TaskInformation taskInformation = parseTaskInfo(taskInfo);
                        if (updateTask != null) {
                            updateTask.updateCommonTask(taskId, taskInformation);
                        }
                    } else {
                        if (updateTask != null) {
                            updateTask.updateCommonTask(taskId, null);
                        }
                    }
                } catch (JSONException e) {
                    // new JSONObject throws when the body is not JSON object text, and this ends
                    // in the same null report as a failed request.
                    e.printStackTrace();
                    if (updateTask != null) {
                        updateTask.updateCommonTask(taskId, null);
                    }
                }
            }

            @Override
            public void onFail(int code) {
                // The failure code is not passed on, so the caller sees the same null as for every
                // other failure.
                if (updateTask != null) {
                    updateTask.updateCommonTask(taskId, null);
                }
            }
        });
    }


    /**
     * submit task info
     * @param context context
     * @param activityId activity id
     * @param taskId task id
     * @param daily daily status
     * @param updateTask task callback listener
     */
    public void submitTask(Context context, String activityId, final String taskId, int daily, final UpdateTaskCallback updateTask) {
        // Works like queryTaskInfo, but it adds the daily status and sends the parameters as a
        // JSON body in a POST, so no URL is built from them.
        String taskSubmitUrl = InterActiveURL.getTaskSubmitUrl(context);
        if (TextUtils.isEmpty(taskSubmitUrl)) {
            if (updateTask != null) {
                updateTask.updateCommonTask(taskId, null);
            }
            return;
        }
        HashMap<String, Object> requestParams = CommonHelper.generateBaseParams(context);
        requestParams.put("activity_id", activityId);
        requestParams.put("task_id", taskId);
        requestParams.put("daily", daily);

        JSONObject postPrams = new JSONObject();
        // putOpt leaves out any entry whose value is null, so a null activityId or taskId is
        // simply missing from the body. If putOpt throws, the callback gets null and no request is
        // sent.
        for(String param : requestParams.keySet()){
            try {
                postPrams.putOpt(param, requestParams.get(param));
            } catch (JSONException e) {
                e.printStackTrace();
                if(updateTask != null){
                    updateTask.updateCommonTask(taskId, null);
                }
                return;
            }
        }


        // The POST uses the separate header set from generatePriraToPostHeader, with the
        // serialized JSON object as its body.
        JsonRequestHelper.post(taskSubmitUrl, HttpUtils.generatePriraToPostHeader(), postPrams.toString(), new JsonRequestHelper.OnRequestListener() {

            @Override
            public void onSuccess(String data) {
                try {
                    Logger.log("InteractiveImpl", "submitTask success and the result is " + data);
                    JSONObject taskJson = new JSONObject(data);
                    // The submit reply is read with the same TaskInformation layout as a query, so
                    // the callback gets the task state after the submit. A missing code again
                    // counts as success.
                    if (taskJson.optInt("code") == 0) {
                        JSONObject taskInfo = taskJson.optJSONObject("data");
                        TaskInformation taskInformation = parseTaskInfo(taskInfo);

                        if (updateTask != null) {
                            updateTask.updateCommonTask(taskId, taskInformation);
                        }
                    } else {
                        if (updateTask != null) {
                            updateTask.updateCommonTask(taskId, null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (updateTask != null) {
                        updateTask.updateCommonTask(taskId, null);
                    }
                }
            }

            @Override
            public void onFail(int code) {
                if (updateTask != null) {
                    updateTask.updateCommonTask(taskId, null);
                }
            }
        });
    }


    /**
     * query restrict task
     * @param context context
     * @param activityId activity id
     * @param taskId task id
     * @param taskType task type
     * @param taskCount task count
     * @param updateTask callback listener
     */
    public void queryRestrictTaskInfo(final Context context, String activityId, final String taskId,int taskType, int taskCount, final UpdateTaskCallback updateTask) {

        // Restrict tasks report through updateRestrictTask instead of updateCommonTask, on every
        // path including the early returns.
        String restrictTaskQueryUrl = InterActiveURL.getRestrictQueryUrl(context);

        if (TextUtils.isEmpty(restrictTaskQueryUrl)) {
            if (updateTask != null) {
                updateTask.updateRestrictTask(taskId, null);
            }
            return;
        }


        HashMap<String, Object> requestParams = CommonHelper.generateBaseParams(context);
        requestParams.put("activity_id", activityId);
        requestParams.put("task_id", taskId);
        // task_type and task_count are sent as query parameters. The reply's own task_count is
        // what becomes the received count.
        requestParams.put("task_type", taskType);
        requestParams.put("task_count", taskCount);


        String url = HttpUtils.generateGetUrl(restrictTaskQueryUrl, HttpUtils.generatePriraToHeader(), requestParams);
        //url为null 说明有参数缺失
        if(TextUtils.isEmpty(url)){
            if (updateTask != null) {
                updateTask.updateRestrictTask(taskId, null);
            }
            return;
        }

        JsonRequestHelper.get(url, HttpUtils.generatePriraToHeader(), new JsonRequestHelper.OnRequestListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    Logger.log("InteractiveImpl", "queryTaskInfo success and the result is " + data);
                    JSONObject taskJson = new JSONObject(data);
                    // A code of 0, or no code at all, leads to parseRestrictTaskInfo, whose result
                    // may be null when data is missing.
                    if (taskJson.optInt("code") == 0) {
                        JSONObject taskInfo = taskJson.optJSONObject("data");
                        RestrictTaskInformation restrictTaskInformation = parseRestrictTaskInfo(taskInfo);
                        if (updateTask != null) {
                            updateTask.updateRestrictTask(taskId, restrictTaskInformation);
                        }
                    } else {
                        if (updateTask != null) {
                            updateTask.updateRestrictTask(taskId, null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (updateTask != null) {
                        updateTask.updateRestrictTask(taskId, null);
                    }
                }
            }

            @Override
            public void onFail(int code) {
                if (updateTask != null) {
                    updateTask.updateRestrictTask(taskId, null);
                }
            }
        });
    }


}
