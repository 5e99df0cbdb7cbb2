/*
 * Starts WeatherApiServer for the app, then builds the screen named by the screen property, or a
 * plain host activity with CompassFragment committed into its content. It pumps the main looper
 * for about 3 s so network replies get applied, walks the decor view tree printing visible
 * non-empty texts, and draws the window into an ARGB bitmap saved as a PNG.
 */
package com.elvitro.lrzm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elvitro.lrzm.fragment.CompassFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import weatherapi.WeatherApiServer;

/**
 * The README's start, not a test: runs the weather API stand-in on 127.0.0.1, launches one screen
 * under Robolectric (-Dscreen=HomeActivity by default, any activity's simple or full class name, or
 * CompassFragment in a plain host activity), prints the texts it shows and writes a PNG of its
 * window to target/start-SCREEN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        WeatherApiServer.startForApp();
        String name = System.getProperty("screen", "HomeActivity");
        Activity activity;
        if ("CompassFragment".equals(name)) {
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new CompassFragment()).commitNow();
            activity = host;
        } else {
            // A name without a dot is looked up in the activities package; asSubclass throws
            // ClassCastException if the class is not an Activity.
            Class<? extends Activity> type = Class.forName(name.contains(".") ? name : "com.elvitro.lrzm.activities." + name).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type).setup().get();
        }
        // Lets replies from the weather server reach the main thread.
        for (int i = 0; i < 30; i++) {
            // 30 rounds of 100 ms give replies about 3 s to arrive.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " shows:");
        printTexts(root);
        // The size comes from Robolectric's layout of the window; a zero width or height would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist.
        File png = new File("target/start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown also checks the ancestors, so a hidden subtree is skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
