/*
 * Calls the static UnityGameHelper and UnityCommHelper entry points on a started main screen. It
 * checks their answers in a Rec log, their log lines, the dialogs they open and the intents they
 * start. The privacy check shows the consent dialog until it is agreed, then answers at once, and
 * login answers only with the platform set to none. moreGame reports a failure in the log,
 * exitGame keeps the screen open, and showPrivacyDetail opens an asset in a WebView dialog or a
 * URL through a VIEW intent.
 */
package com.sz.junenghuan.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.lansara.core.R;
import com.lansara.core.ScApp;
import com.lansara.core.game.inter.UnityGameCallback;
import com.lansara.shancunity.MainLandscapeActivity;
import com.lansara.shancunity.UnityCommHelper;
import com.lansara.shancunity.UnityGameHelper;
import com.sz.junenghuan.game.support.Rec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's game and common calls (UnityGameHelper, UnityCommHelper) on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    /**
     * Callback names with their arguments in brackets, in call order.
     */
    private final List<String> log = new ArrayList<>();

    @Test
    public void gameAndCommonCallsReachThePlatform() throws Exception {
        Activity main = Robolectric.buildActivity(MainLandscapeActivity.class).setup().get();
        // Four seconds of looper time let the screen's startup work run before the calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        UnityGameCallback cb = Rec.of(UnityGameCallback.class, log);
        assertEquals("transsion", UnityCommHelper.getPlatform());

        UnityCommHelper.checkPrivacy(main, cb); // not yet agreed: the consent dialog
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.tv_agree).performClick();
        UnityCommHelper.checkPrivacy(main, cb); // agreed: at once
        UnityGameHelper.checkGameEnable(main, cb);
        UnityGameHelper.login(main, cb); // this platform has no login: no answer
        UnityGameHelper.checkUpdate(main, cb);
        UnityGameHelper.onPause(main, cb);
        UnityGameHelper.onResume(main, cb);
        // Seven calls give six answers: the first privacy check answers ok once agree is tapped,
        // login adds nothing, and checkUpdate answers "not check".
        assertEquals(List.of("onSuccess[ok]", "onSuccess[ok]", "onSuccess[ok]", "onSuccess[not check]", "onSuccess[ok]",
                "onSuccess[ok]"), log);
        ScApp.PLATFORM = "none"; // no platform module: login still answers
        UnityGameHelper.login(main, cb);
        // Restored before asserting, so the static value is back even if the assertion fails.
        ScApp.PLATFORM = "transsion";
        // The newest entry is that login's failure.
        assertEquals("onFailure[1000, unknown error, please check]", log.get(log.size() - 1));

        UnityCommHelper.moreGame(); // none on this platform
        assertTrue(ShadowLog.getLogsForTag("UnityCommHelper").stream().anyMatch(l -> l.msg.equals("moreGame call onFailure")));
        UnityCommHelper.exitGame(); // this platform's exit flow keeps the game
        assertFalse(main.isFinishing());

        UnityCommHelper.showPrivacyDetail(); // the in-app page
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page != consent && page.isShowing());
        WebView web = page.findViewById(R.id.wb_content);
        // The platform info's file name "privacy" becomes the asset page privacy.html.
        assertEquals("file:///android_asset/privacy.html", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.btn_back).performClick();
        assertFalse(page.isShowing());

        // A full URL in place of a file name opens outside the app.
        ScApp.getPlatformInfo().put("privacy_file_name", "https://example.com/privacy");
        UnityCommHelper.showPrivacyDetail(); // an external page
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/privacy", view.getDataString());
    }
}
