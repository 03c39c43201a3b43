/*
 * Runs the app as a normal user would reach the list: it passes the entry, clicks continue on the
 * dialog that follows, and waits a second. It then draws the window's root view into an ARGB_8888
 * bitmap, saves it as a PNG, and prints the loader state and one line per list row.
 */
package lanbenix.wallpapersnewtemplate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start (see README): opens MainActivity, prints the list and writes the screen to
 * target/screen.png.
 */
public class StartApp extends AppRunner {
    @Test
    public void start() throws Exception {
        MainActivity activity = startApp().get();
        passEntry();
        ShadowDialog.getLatestDialog().findViewById(R.id.continue_dialog_button).performClick();
        idleFor(1000);

        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("loader showing: " + (activity.loaderView.getVisibility() == View.VISIBLE));
        for (String row : describeRows(activity)) {
            System.out.println(row);
        }
        System.out.println("screen picture: target/screen.png");
    }
}
