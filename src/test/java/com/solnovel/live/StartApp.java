/*
 * Renders the app's first screen without a display and reports what it shows. The stub server is
 * started and the main activity is built and resumed. After five seconds of settling, the whole
 * decor view is drawn into a bitmap and saved as a PNG. Then the view tree is walked, and the text
 * of each visible TextView is printed in tree order.
 */
package com.solnovel.live;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnovel.live.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the stand-in server, boots LiveMainActivity, lets the
 * first screen settle, writes target/screenshot.png and prints the texts on screen. Not part of
 * the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        // setup() takes the activity through create, start and resume, so the window is laid out
        // before the five-second wait lets loads come back.
        LiveMainActivity activity = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        Settle.idle(5000);
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. The w360dp-h640dp-xhdpi qualifier means
        // a screen of 720 by 1280 pixels at xhdpi's factor of 2.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        FileOutputStream out = new FileOutputStream(file);
        // Quality 100 is passed, but PNG is lossless and ignores it.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + file.getAbsolutePath());
        System.out.println("Texts on screen:");
        printTexts(decor);
    }

    private static void printTexts(View view) {
        // getGlobalVisibleRect returns false when no part of the view is on screen. Such views,
        // and hidden ones, are skipped together with all their children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // A TextView with text is printed and not descended into. An empty TextView matches
        // neither branch, since it is not a ViewGroup.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
