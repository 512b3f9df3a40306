/*
 * Checks GameInfo's JSON form and that its JSON fields survive Java serialization.
 */
package com.prirato.sdk.core.model;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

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
        // Rules that don't parse as JSON are left out, so the object has 3 keys: exchange, fission
        // and activityId.
        info.rules = "not json";
        JSONObject json = info.toJson();
        assertEquals(100, json.getJSONObject("exchange").getInt("rate"));
        // The test expects fission to gain user_id, equal to the name given to TestServer.init,
        // beside the invites it already held.
        assertEquals("core-game", json.getJSONObject("fission").getString("user_id"));
        assertEquals("a1", json.getString("activityId"));
        assertEquals(3, json.length());

        // Rules that do parse as JSON appear as the rules object.
        info.rules = "{\"days\":7}";
        assertEquals(7, info.toJson().getJSONObject("rules").getInt("days"));
    }

    @Test
    public void serializesWithItsJsonFields() throws Exception {
        GameInfo info = new GameInfo();
        info.activityId = "a1";
        info.giftInfo = new JSONObject().put("coins", 5);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(info);
        }
        GameInfo copy = (GameInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // Comparing the toJson strings checks that the JSON fields, here giftInfo, are restored
        // after the round trip.
        assertEquals(info.toJson().toString(), copy.toJson().toString());
        // A JSON field that was null stays null in the copy.
        assertEquals(null, copy.exchangeInfo);
    }
}
