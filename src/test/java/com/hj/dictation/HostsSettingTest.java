package com.hj.dictation;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hj.library.wordsearcher.WordSearcherUtil;
import com.quavivik.framework.automaticupdate.http.UpdateRequestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stubserver.StubServer;

/**
 * The setting of the test JVM (stubs/hosts, the stand-in's trust store) brings the app's own HTTP
 * code to the stand-in server, over http and over https.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostsSettingTest {

    @Test
    public void appHostsReachTheStandInOverHttpAndHttps() {
        StubServer.start();
        String word = WordSearcherUtil.request("http://dict.wordservice.example/services/iTingliku/GetWordComment.ashx",
                Collections.singletonMap("word", "apple"), null, null);
        assertEquals("n. 苹果", JsonParser.parseString(word).getAsJsonObject().get("Comment").getAsString());

        String update = UpdateRequestHelper.request("https://api.mobile.example/mobileapp/appUpmobile.ashx",
                "{\"app_name\":\"com.hj.dictation\",\"version_code\":\"193\"}");
        JsonObject data = JsonParser.parseString(update).getAsJsonObject().getAsJsonObject("data");
        assertEquals(194, data.get("ver").getAsInt());
    }
}
