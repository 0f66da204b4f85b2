/*
 * Drives MainActivity under Robolectric's native graphics mode until the home panels have arrived
 * from the local backend, closes the disclaimer, then renders the whole window into a bitmap and
 * saves it as a PNG. It needs TestSupport.reset first, so that AppData is fresh and the servers
 * answer.
 */
package com.cynonia.oldhindisong.activities;

import static com.cynonia.oldhindisong.activities.TestSupport.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.cynonia.oldhindisong.abstractClasses.AppData;
import com.cynonia.oldhindisong.fragments.DisclamerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: the app on Robolectric with the backend stand-in serving; writes the home page to
 * target/home.png. Not one of the tests: run it with
 * mvn test -Dtest=HomeScreenshot -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenshot {

    @Test
    public void writeHomePage() throws Exception {
        TestSupport.reset();
        MainActivity activity = TestSupport.startMain();
        // The panels come back on server threads and only reach AppData when the main looper runs,
        // so this loop waits on the list rather than idling once; without it the picture would
        // show an empty home.
        idleUntil(() -> !AppData.PanelList.isEmpty());
        // The disclaimer that the first load shows is closed, as its OK button does.
        TestSupport.fragment(activity, DisclamerDialog.class).dismiss();
        // dismiss() posts its fragment removal, so the looper is run once more to have the dialog
        // gone before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // The bitmap is sized from the decor view that setup() has laid out; ARGB_8888 keeps full
        // colour with alpha.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative, so the file lands in target under the directory the test runs
        // from; PNG is lossless, so the quality of 100 is ignored.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
