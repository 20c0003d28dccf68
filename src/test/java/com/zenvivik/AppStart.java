/*
 * Starts MainActivity under Robolectric with native graphics on a fixed xhdpi screen and waits for
 * the trending list to get its adapter. It then measures, lays out and draws the whole window by
 * hand, prints the visible texts depth-first and writes the drawing as a PNG, so a run shows what
 * the first screen holds.
 */
package com.zenvivik;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivik.activity.mainActivity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (README): MainActivity under Robolectric against the running backend stand-in.
 * It prints the text the launcher screen shows and saves a screenshot to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView trending = activity.findViewById(R.id.recyclerTrendingTool);
        // Idles the main looper until the trending list has an adapter, so the printed texts and
        // the picture include the loaded rows; waitFor fails after thirty seconds.
        TestSupport.waitFor(() -> trending.getAdapter() != null);
        View root = activity.getWindow().getDecorView();
        // 720 by 1280 pixels is the 360 by 640 dp screen of the Config qualifiers at xhdpi's
        // density of 2, so every view gets a size before draw.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/app-start.png");
    }

    private static void printTexts(View view) {
        // A view that isn't visible is skipped together with all its children, so only what the
        // screen shows is printed.
        if (view.getVisibility() != View.VISIBLE) {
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
