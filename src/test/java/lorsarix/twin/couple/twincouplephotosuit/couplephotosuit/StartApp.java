/*
 * Launches the launcher activity under Robolectric, draws its whole decor view into a bitmap and
 * writes it as a PNG. The test asserts nothing: it passes as long as no step throws.
 */
package lorsarix.twin.couple.twincouplephotosuit.couplephotosuit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.Splash.activity.StartActivity;

/**
 * The host's part of starting the app: Robolectric launches the launcher activity as the system
 * would, and its screen is written to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        // Lets anything posted to the main looper during startup run before the screen is drawn.
        ShadowLooper.idleMainLooper();
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist,
        // because FileOutputStream does not create folders.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
