/*
 * Carries one activity's settings along with per-user JSON sections. toJson copies each non-null
 * text or JSON field into a new JSONObject. Each copy sits in its own try, so a field that throws
 * is skipped and the rest still go out. writeObject and readObject extend default serialization:
 * plain fields are written as usual, then the six transient JSON fields follow in a fixed order
 * that reading must match.
 */
package com.prirato.sdk.core.model;

import com.prirato.base.PriraTo;
import com.prirato.sdk.core.log.Logger;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one game activity as received. Only toJson turns it into JSON, and the boolean flags are
 * never written there. Serialized, the JSON fields go as their text.
 */
public class GameInfo implements Serializable {
    //激活状态
    public boolean isActive;
    //开始时间
    public String startTime;
    //结束时间
    public String endTime;
    //活动id
    public String activityId;
    //是否签到
    public boolean isSigned;
    //是否领取奖励
    public boolean isRewardReceived;
    //是否兑换
    public boolean isExchangeOpen;
    //规则
    public String rules;
    //用户活动信息
    public transient JSONObject activityInfo;
    //礼包信息
    public transient JSONObject giftInfo;
    //裂变信息
    public transient JSONObject fissionInfo;
    //用户签到信息
    public transient JSONObject signInRecord;
    //兑换信息
    public transient JSONObject exchangeInfo;
    //是否在游戏中显示客服
    public boolean isCustomEnabled;
    //客服信息
    public transient JSONObject customServices;


    //返回json数据
    public  JSONObject toJson(){

        JSONObject jsonObject = new JSONObject();

        try {
            if (activityInfo != null) {
                jsonObject.putOpt("activityInfo", activityInfo);
            }
        } catch (Exception e) {
            Logger.log("GameInfo", "the fission activity info null");
        }

        try {
            if (giftInfo != null) {
                jsonObject.putOpt("giftInfo", giftInfo);
            }
        } catch (Exception e) {
            Logger.log("GameInfo", "the gift info null");
        }

        try {
            if (signInRecord != null) {
                jsonObject.putOpt("signInRecord", signInRecord);
            }
        } catch (Exception e) {
            Logger.log("GameInfo", "the user sign info null");
        }

        try{
            if(exchangeInfo != null){
                // exchangeInfo goes out under the key exchange, and fissionInfo below under
                // fission, not under their field names.
                jsonObject.putOpt("exchange", exchangeInfo);
            }
        }catch (Exception e ){
            Logger.log("GameInfo", "the exchange info null");
        }

        try{
            if(rules != null){
                // rules is held as text and parsed here. Text that is not a JSON object throws,
                // and the rules key is then left out.
                JSONObject rulesJson= new JSONObject(rules);
                jsonObject.putOpt("rules", rulesJson);
            }
        }catch (Exception e){
            Logger.log("GameInfo", "the rules info null");
        }

        try {
            // Adding user_id changes the stored fissionInfo itself, not a copy. The id therefore
            // stays in it after toJson and is serialized along with it.
            if(fissionInfo != null){
                //为裂变信息添加用户id
                fissionInfo.putOpt("user_id", PriraTo.getUserId());
                jsonObject.putOpt("fission", fissionInfo);
            }
        } catch (Exception e) {
            Logger.log("GameInfo", "the fission info null");
        }

        try {
            if(startTime != null){
                jsonObject.putOpt("startTime", startTime);
            }
        } catch (Exception e) {
            Logger.log("GameInfo", "the start time null");
        }

        try {
            if(endTime != null){
                jsonObject.putOpt("endTime", endTime);
            }
        } catch (Exception e) {
            Logger.log("GameInfo", "the start time null");
        }


        try {
            if(activityId != null){
                jsonObject.putOpt("activityId", activityId);
            }
        } catch (Exception e) {
            Logger.log("GameInfo", "the activity id null");
        }

        try {
            if(customServices != null){
                jsonObject.putOpt("customServices", customServices);
            }
        } catch (Exception e) {
            Logger.log("GameInfo", "the custom service null");
        }


        return  jsonObject;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Each JSON field is written after the default fields as its toString text, or as null
        // when absent. The order is activityInfo, giftInfo, fissionInfo, signInRecord,
        // exchangeInfo, customServices.
        for (JSONObject json : new JSONObject[]{activityInfo, giftInfo, fissionInfo, signInRecord, exchangeInfo, customServices}) {
            out.writeObject(json == null ? null : json.toString());
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Reads in the same order writeObject wrote. Reordering either list would put one
        // section's text into another field.
        activityInfo = readJson(in);
        giftInfo = readJson(in);
        fissionInfo = readJson(in);
        signInRecord = readJson(in);
        exchangeInfo = readJson(in);
        customServices = readJson(in);
    }

    private static JSONObject readJson(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // A written null comes back as a null field. Text that does not parse becomes
        // InvalidObjectException, so deserialization fails rather than leaving the field unset.
        String text = (String) in.readObject();
        try {
            return text == null ? null : new JSONObject(text);
        } catch (JSONException e) {
            throw new InvalidObjectException(e.getMessage());
        }
    }

    @Override
    public String toString() {
        // Returns Object's default class-name-and-hash text, not the field values.
        return super.toString();
    }

}
