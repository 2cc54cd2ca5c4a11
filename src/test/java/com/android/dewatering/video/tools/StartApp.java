/*
 * A test that asserts nothing. It builds MainActivity in a fresh state, with no consent given, and
 * renders its window to a PNG. It then prints every text in the view tree and the next activity
 * requested. It fails only if starting, drawing or writing the file throws. Native graphics mode
 * is needed so that the bitmap holds real pixels.
 */
package com.android.dewatering.video.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher would (mvn -B test -Dtest=StartApp): draws MainActivity's screen to
 * target/main_screen.png, prints the texts that it shows and the activity that it asks for next.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        View screen = activity.getWindow().getDecorView();
        // Width and height come from Robolectric's default display after setup; a zero size would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the JVM's working directory, and FileOutputStream
        // doesn't create folders, so target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/main_screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen drawn to target/main_screen.png; it shows:");
        printTexts(screen);
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("It asks for: " + (next == null ? "nothing" : next.getComponent().getClassName()));
    }

    /**
     * Walks the tree depth first, so order follows the layout. Buttons and EditTexts are TextViews
     * and print their text, and fields add their hint. Leaves of other types print nothing.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + text.getText() + (view instanceof EditText ? " [field: " + text.getHint() + "]" : ""));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
