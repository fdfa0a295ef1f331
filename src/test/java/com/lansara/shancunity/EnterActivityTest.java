/*
 * Tests EnterActivity's privacy consent and its remote ad config fetch. Cancel shows a toast and
 * finishes the screen at 2 s. Agree starts the splash, and the kept consent skips the dialog on
 * the next launch. The remote test serves replies from a local HttpServer set as remote_server,
 * launching the screen once per reply and counting answers by a log line. Only code 1 replies
 * whose data decodes from Base64 into JSON merge into BaseAd's configJson and adIdsJson.
 */
package com.lansara.shancunity;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.lansara.core.ScApp;
import com.lansara.core.ads.BaseAd;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The entry screen (privacy consent, remote ad config, the jump). */
@RunWith(RobolectricTestRunner.class)
public class EnterActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void tap(int id) {
        // Clicks a view in the latest dialog's window, so a dialog must be showing.
        ShadowDialog.getLatestDialog().getWindow().findViewById(id).performClick();
    }

    @Test
    public void privacyCancelClosesAfterTheToastAndAgreeGoesToTheSplash() {
        EnterActivity refused = Robolectric.buildActivity(EnterActivity.class).setup().get();
        tap(R.id.tv_cancel);
        assertEquals("很遗憾无法为您提供服务。", ShadowToast.getTextOfLatestToast());
        // At 1.9 s the screen is still open; 100 ms later, at 2 s, it is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(refused.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(refused.isFinishing());
        // Cancelling starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        EnterActivity agreed = Robolectric.buildActivity(EnterActivity.class).setup().get();
        tap(R.id.tv_agree);
        assertEquals(SplashLandscapeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(agreed.isFinishing());
        // The consent is kept: the next launch jumps without asking.
        ShadowDialog.reset();
        // ShadowDialog.reset cleared the latest dialog, so null here shows the third launch opened
        // none.
        assertTrue(Robolectric.buildActivity(EnterActivity.class).setup().get().isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void remoteConfigMergesOnlyACode1ReplyWithBase64Json() throws Exception {
        // Robolectric gives each test fresh preferences, so the consent is stored here rather than
        // tapped.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("privacy_checked", true).commit();
        List<String> asked = new CopyOnWriteArrayList<>();
        // A one-element array, so the handler lambda reads whatever reply fetch set last.
        String[] reply = new String[1];
        // Port 0 lets the system pick a free port, which is read back for remote_server.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            asked.add(ex.getRequestURI().toString());
            byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            ScApp.getPlatformInfo().put("remote_server", "http://127.0.0.1:" + server.getAddress().getPort());
            // Snapshot showing that the three bad replies below leave configJson unchanged.
            String before = BaseAd.configJson.toString();
            String data = b64("{\"sc_ad_config\":{\"banner_main\":{\"delay\":7}},"
                    + "\"platform_ads\":{\"banner\":{\"position\":\"top\"}}}");
            // In order: the wrong code, data that is not Base64, and Base64 that is not JSON.
            fetch(reply, "{\"code\":0,\"data\":\"" + data + "\"}");
            fetch(reply, "{\"code\":1,\"data\":\"%%not base64\"}");
            fetch(reply, "{\"code\":1,\"data\":\"" + b64("not json") + "\"}");
            assertEquals(before, BaseAd.configJson.toString());

            fetch(reply, "{\"code\":1,\"data\":\"" + data + "\"}");
            // The first request shows the path and query the screen sends.
            assertEquals("/sc/config?&gid=junenghuan&gver=12.0.00", asked.get(0));
            JSONObject banner = BaseAd.configJson.getJSONObject("banner_main");
            // The new delay 7 is merged in while the shipped refresh 30 stays; likewise the banner
            // entry gains position and keeps type Banner.
            assertEquals(7, banner.getInt("delay"));
            assertEquals(30, banner.getInt("refresh"));
            assertEquals("top", BaseAd.adIdsJson.getJSONObject("banner").getString("position"));
            assertEquals("Banner", BaseAd.adIdsJson.getJSONObject("banner").getString("type"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    private static String b64(String s) {
        // NO_WRAP keeps the encoding on one line, so no line break lands inside the JSON string.
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Launches the entry screen with the server answering json, and waits for the answer. */
    private static void fetch(String[] reply, String json) throws InterruptedException {
        reply[0] = json;
        // The answer count before launching, so the wait can look for exactly one more.
        long seen = answers();
        Robolectric.buildActivity(EnterActivity.class).setup();
        // Polls up to 500 times at 20 ms, about 10 s. The sleep gives the fetch thread time to
        // run, and idle runs posted main-looper work.
        for (int i = 0; i < 500 && answers() == seen; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(seen + 1, answers());
    }

    private static long answers() {
        // One log line under the EnterActivity tag starting with "initRemoteConfig get json" is
        // counted for each answer received.
        return ShadowLog.getLogsForTag("EnterActivity").stream()
                .filter(l -> l.msg.startsWith("initRemoteConfig get json")).count();
    }
}
