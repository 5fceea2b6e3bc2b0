/*
 * Runs the app once outside the test suite. main runs Phone through JUnitCore, prints each failure
 * trace and exits with 1 if any test failed. Phone starts MainActivity and opens each activity the
 * app starts while it waits for login. It then sends each non-blank line of the file named by the
 * game.messages property to sendToNative. Finally it prints every message sent to the game and
 * saves the top activity's window as target/screen.png.
 */
package com.zentalix.google;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app as a phone would, in Robolectric, with the stand-in servers up.
 * {@code mvn -q test-compile exec:exec -Dgame=FILE}: FILE holds the game's side, one JSON message a line.
 */
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Phone.class);
        result.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics mode makes drawing the view into a Bitmap produce real pixels for the saved
     * screen.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Phone extends AppTest {
        /**
         * The last activity set up, which is the one drawn into the screenshot.
         */
        private Activity top;

        @Test
        public void run() throws Exception {
            top = startApp();
            try {
                // Opening started activities inside the wait lets screens the SDK starts during
                // init run their setup. A timeout is printed and the run goes on.
                await("the SDK's init and login", () -> {
                    openStartedActivities();
                    return GameSdkUtils.loginData != null;
                });
            } catch (AssertionError e) {
                System.out.println("no login yet: " + e.getMessage());
            }
            System.out.println("engine page: " + engine().getInitializedUrl());
            String file = System.getProperty("game.messages", "");
            // An empty value and the literal "${game}" are both treated as no file given.
            if (!file.isEmpty() && !file.equals("${game}")) {
                for (String line : Files.readAllLines(Paths.get(file))) {
                    if (!line.trim().isEmpty()) {
                        System.out.println("game -> app: " + line.trim());
                        engine().callFromGame("sendToNative", line.trim());
                        // settle waits until the calls started by this message are done, before
                        // the next line is sent.
                        settle();
                        openStartedActivities();
                    }
                }
            }
            for (String msg : engine().sentTo("sendToJS")) {
                System.out.println("app -> game: " + msg);
            }
            System.out.println("activity on top: " + top.getClass().getName());
            View screen = top.getWindow().getDecorView();
            // Math.max keeps each side at least one pixel, because createBitmap throws on a zero
            // width or height, for example an unmeasured 0x0 window.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen saved: target/screen.png");
        }

        /** Opens, in turn, each activity the app has started. */
        private void openStartedActivities() {
            Intent intent;
            // Drains the queue of started intents; an intent with no component names no class and
            // is skipped.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() == null) {
                    continue;
                }
                try {
                    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    top = Robolectric.buildActivity(type, intent).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
