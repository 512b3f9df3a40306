package com.prirato.sdk.core.model;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rewardserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class GameInfoTest {
    @Test
    public void toJson() throws Exception {
        TestServer.init("core-game");
        GameInfo info = new GameInfo();
        info.activityId = "a1";
        info.exchangeInfo = new JSONObject().put("rate", 100);
        info.fissionInfo = new JSONObject().put("invites", 2);
        info.rules = "not json";
        JSONObject json = info.toJson();
        assertEquals(100, json.getJSONObject("exchange").getInt("rate"));
        assertEquals("core-game", json.getJSONObject("fission").getString("user_id"));
        assertEquals("a1", json.getString("activityId"));
        assertEquals(3, json.length());

        info.rules = "{\"days\":7}";
        assertEquals(7, info.toJson().getJSONObject("rules").getInt("days"));
    }
}
