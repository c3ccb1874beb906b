/*
 * Launches MainActivity as the launcher would and waits for a definition to appear. It then checks
 * that the database file on disk has its full size and saves a PNG of the window. Finally it
 * destroys the activity, checks that the shared connection closed, and relaunches to check that
 * the connection reopens and still answers lookups.
 */
package com.drabetia.dictionary.vietnamese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does and writes the home screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreenTest {

    @Test
    public void launcherShowsRandomWordAndWritesScreenshot() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Polls up to 50 times, sleeping 20 ms of real time and running the main looper each
        // round, until the definition area has children.
        for (int i = 0; i < 50 && ((ViewGroup) activity.findViewById(R.id.def_wrapper)).getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView title = (TextView) activity.findViewById(R.id.title);
        assertTrue(title.getText().length() > 0);
        assertTrue(((ViewGroup) activity.findViewById(R.id.def_wrapper)).getChildCount() > 0);
        // The database file on disk must be exactly MyDBHelper.DATABASE_SIZE bytes long.
        assertEquals(MyDBHelper.DATABASE_SIZE, new File(SharedClass.dbConnect.getFilePath()).length());

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist, or FileOutputStream throws.
        FileOutputStream out = new FileOutputStream("target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Tearing the activity down is expected to close the static connection, which the next
        // line checks.
        controller.pause().stop().destroy();
        assertTrue(!SharedClass.dbConnect.isOpen());

        // opened again in the same process, the dictionary still answers
        Robolectric.buildActivity(MainActivity.class).setup();
        // A second setup in the same process reopens the connection held in SharedClass.
        assertTrue(SharedClass.dbConnect.isOpen());
        assertEquals(90000, SharedClass.dbConnect.getIdByWord("hello"));
        assertEquals(1, SharedClass.dbConnect.searchForSuggestions("hel", true, false).length);
        // Text with no Chinese characters comes back unchanged.
        assertEquals("abc", SharedClass.dbConnect.tradToSimpChinese("abc"));
    }
}
