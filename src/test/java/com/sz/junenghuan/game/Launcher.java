/*
 * Runs the app headless under Robolectric as a JUnit test started from main. The run length and
 * privacy answer travel in system properties, since JUnitCore.runClasses takes no arguments. run
 * keeps a stack of activity controllers in step with the app: each pass advances the looper 100
 * ms, answers a new privacy dialog, starts each activity asked for, and destroys a finished top
 * before restarting the one below. It stops when the stack empties or the real-time deadline
 * passes.
 */
package com.sz.junenghuan.game;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: Robolectric plays the Android host. It creates MyApplication from the
 * manifest, starts the launcher activity, starts each activity that the app starts, drives their
 * lifecycles, runs the main looper for the given seconds and prints the log.
 * Usage: Launcher [seconds] [agree|cancel]
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        // With no arguments the run lasts 20 s and agrees to the privacy dialog.
        System.setProperty("launcher.seconds", args.length > 0 ? args[0] : "20");
        System.setProperty("launcher.privacy", args.length > 1 ? args[1] : "agree");
        // Running through JUnitCore brings in RobolectricTestRunner, which sets up the Android
        // environment; the exit code is 0 only when run passes.
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The head is the activity in front; push, peek and pop all work at the head.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * The dialog already tapped, so later passes don't tap it again while it is still the latest.
     */
    private Dialog answered;

    @Test
    public void run() throws Exception {
        // Sends Robolectric's log lines to standard output, where the launcher's own lines also
        // go.
        ShadowLog.stream = System.out;
        // The host's media player: every asset plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Application app = RuntimeEnvironment.getApplication();
        long seconds = Long.parseLong(System.getProperty("launcher.seconds"));
        String privacy = System.getProperty("launcher.privacy");

        // Finds the package's launcher activity from the manifest and takes the first match.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(app, info.activityInfo.name);
        start(launch);

        // The deadline uses the real clock. Each pass adds 100 ms of looper time and sleeps 100
        // ms, so looper time keeps pace with the real clock but not more.
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end && !stack.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            answerPrivacy(privacy);
            Intent next;
            // Drains every started intent in this pass. Intents with no component name no activity
            // in the app, so they are only printed.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    start(next);
                } else {
                    System.out.println("LAUNCHER: outside activity asked for: " + next);
                }
            }
            // The stack is not empty here: the loop condition checked it, and start adds a
            // controller for each one it removes.
            if (stack.peek().get().isFinishing()) {
                ActivityController<? extends Activity> top = stack.pop();
                top.pause().stop().destroy();
                System.out.println("LAUNCHER: finished " + top.get().getClass().getName());
                if (!stack.isEmpty()) {
                    // restart and then resume is the lifecycle an activity gets when it returns to
                    // the front.
                    stack.peek().restart().resume();
                    System.out.println("LAUNCHER: on top " + stack.peek().get().getClass().getName());
                }
            }
            Thread.sleep(100);
        }
        System.out.println(stack.isEmpty() ? "LAUNCHER: the app closed" : "LAUNCHER: time is up");
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws ClassNotFoundException {
        // The class is named by the intent's component; starting an intent without one would fail
        // here, which is why the loop skips those.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> previous = stack.peek();
        if (previous != null) {
            // The previous activity pauses before the new one is set up and stops after it, the
            // order Android uses when one activity starts another.
            previous.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        stack.push(controller);
        System.out.println("LAUNCHER: on top " + cls.getName());
        if (previous != null) {
            previous.stop();
            // An activity that finished itself while starting the next, such as a splash, is
            // destroyed and removed at once. The loop's finish check only looks at the top.
            if (previous.get().isFinishing()) {
                previous.destroy();
                stack.remove(previous);
                System.out.println("LAUNCHER: finished " + previous.get().getClass().getName());
            }
        }
    }

    /** Taps the privacy dialog's agree or cancel control, as the user would. */
    private void answerPrivacy(String answer) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Nothing to do when no dialog exists, the latest one was already answered, or it is
        // hidden.
        if (dialog == null || dialog == answered || !dialog.isShowing()) {
            return;
        }
        // Any answer other than "cancel" taps agree; the id is looked up by name in the app's
        // package.
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier("cancel".equals(answer) ? "tv_cancel" : "tv_agree", "id", "com.sz.junenghuan.game");
        View control = dialog.getWindow().findViewById(id);
        // A dialog without that control is left alone and checked again on the next pass.
        if (control != null) {
            System.out.println("LAUNCHER: privacy dialog answered: " + answer);
            answered = dialog;
            control.performClick();
        }
    }
}
