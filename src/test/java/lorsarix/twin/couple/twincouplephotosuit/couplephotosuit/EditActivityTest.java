/*
 * Robolectric tests of EditActivity, the eraser screen. setUp places a known striped image in the
 * static SelectweddinglFrameActivity.composedBitmap, launches the activity, and finds the
 * OverlayImageView whose final bitmap is being edited. Each test picks a mode (manual, auto,
 * restore or zoom), sets seek bars, sends synthetic touches to that view, and reads the alpha of
 * single pixels. The save tests press next, poll until SetBGActivity is started with request code
 * 101, and check the PNG in DCIM/Superimpose or the toast shown when the folder or the file can't
 * be written.
 */
package lorsarix.twin.couple.twincouplephotosuit.couplephotosuit;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.Activity.EditActivity;
import lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.Activity.SelectweddinglFrameActivity;
import lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.Activity.SetBGActivity;
import unnamed.OverlayImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The eraser screen. The composed image is 320 x 320, the width of the edit area, so it is shown
 * unscaled and view coordinates are bitmap coordinates. Vertical stripes by x:
 * 0-79 red (255,0,0), 80-159 (235,0,0), 160-239 (215,0,0), 240-279 blue, 280-319 red.
 */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    /**
     * The alpha is fully opaque so pixels read back from the saved PNG can be compared exactly.
     */
    private static final int RED = 0xFFFF0000;
    private EditActivity activity;
    private OverlayImageView edit;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bitmap b = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Each row is {start x, end x exclusive, colour}, and every rectangle spans the full
        // height.
        int[][] stripes = {{0, 80, RED}, {80, 160, Color.rgb(235, 0, 0)}, {160, 240, Color.rgb(215, 0, 0)},
                {240, 280, Color.BLUE}, {280, 320, RED}};
        Paint p = new Paint();
        for (int[] s : stripes) {
            p.setColor(s[2]);
            c.drawRect(s[0], 0, s[1], 320, p);
        }
        SelectweddinglFrameActivity.composedBitmap = b;
        activity = Robolectric.buildActivity(EditActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        ViewGroup rel = activity.findViewById(R.id.main_rel);
        // The loop keeps the last child that is an OverlayImageView with a final bitmap. The 320
        // width check confirms the image is shown unscaled.
        for (int i = 0; i < rel.getChildCount(); i++) {
            View v = rel.getChildAt(i);
            if (v instanceof OverlayImageView && ((OverlayImageView) v).getFinalBitmap() != null) {
                edit = (OverlayImageView) v;
            }
        }
        assertNotNull(edit);
        assertEquals(320, edit.getFinalBitmap().getWidth());
    }

    @Test
    public void manualEraseThenNextSavesPngAndOpensDecorating() throws Exception {
        click(R.id.iv_Manual);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_offset_seek).getVisibility());
        // The default offset is 200: the finger at y = 300 erases at y = 100.
        touch(20, 300, 60, 300);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult next = saveAndWaitForDecorating();

        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Superimpose").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".png"));
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        assertEquals(0, Color.alpha(saved.getPixel(40, 100)));
        assertEquals(RED, saved.getPixel(40, 300));
        assertEquals(RED, saved.getPixel(40, 150));

        // An OK result from the decorating screen closes this one too.
        shadow.receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedSavesAreToldAndStillOpenDecorating() throws Exception {
        // A link to nowhere where the folder should be: the folder can't be made.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Superimpose");
        // The link points into a directory that doesn't exist, so creating the folder through it
        // fails.
        Files.createSymbolicLink(folder.toPath(), new File(folder.getParentFile(), "gone/gone").toPath());
        saveAndWaitForDecorating();
        assertEquals("Can't create directory to save image.", ShadowToast.getTextOfLatestToast());

        // A file where the folder should be: the image can't be written into it.
        folder.delete();
        new FileOutputStream(folder).close();
        saveAndWaitForDecorating();
        assertEquals("Can't save image.", ShadowToast.getTextOfLatestToast());
    }

    private ShadowActivity.IntentForResult saveAndWaitForDecorating() throws InterruptedException {
        click(R.id.iv_next);
        ShadowActivity shadow = shadowOf(activity);
        long end = System.currentTimeMillis() + 10000;
        // The test polls up to 10 seconds. Next must start SetBGActivity even when saving failed.
        while (shadow.peekNextStartedActivityForResult() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        assertNotNull(next);
        assertEquals(SetBGActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(101, next.requestCode);
        return next;
    }

    @Test
    public void autoEraseKeepsToThresholdAndConnectedPixels() {
        click(R.id.iv_Auto);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_threshold_seek).getVisibility());
        seek(R.id.offset_seekbar1, 300);
        seek(R.id.threshold_seekbar, 0);
        // The stripes run full height, so the vertical offset can't change which stripe is sampled
        // at x = 40. With threshold 0, only the connected 255 red is cleared; the separate red
        // stripe at 300 survives.
        touch(40, 100);
        assertEquals(0, alpha(10, 300));
        assertEquals(255, alpha(120, 100));
        assertEquals(255, alpha(300, 100));

        // The touch lands on the 235 stripe. The 255 and 215 stripes each differ from it by 20 in
        // red, so all three go, but the blue stripe stops the fill before the far red one.
        seek(R.id.threshold_seekbar, 20);
        touch(120, 100);
        assertEquals(0, alpha(100, 10));
        assertEquals(0, alpha(230, 310));
        assertEquals(Color.BLUE, edit.getFinalBitmap().getPixel(260, 100));
        assertEquals(RED, edit.getFinalBitmap().getPixel(300, 100));
    }

    @Test
    public void restorePaintsOriginalBackInTheCircle() {
        click(R.id.iv_Manual);
        seek(R.id.offset_seekbar, 300);
        // With this bar at 300, erasing lands on the touched row itself.
        touch(20, 100, 100, 100);
        assertEquals(0, alpha(20, 100));
        assertEquals(0, alpha(100, 100));

        click(R.id.iv_Restore);
        assertEquals(View.VISIBLE, ((ViewGroup) activity.findViewById(R.id.main_rel)).getChildAt(0).getVisibility());
        touch(100, 100);
        // Restore paints back the original colour under the brush only. (20, 100) is 80 px away
        // and stays erased.
        assertEquals(Color.rgb(235, 0, 0), edit.getFinalBitmap().getPixel(100, 100));
        assertEquals(0, alpha(20, 100));
    }

    @Test
    public void offsetAndRadiusBarsPlaceAndSizeTheBrush() {
        click(R.id.iv_Manual);
        seek(R.id.offset_seekbar, 400);
        // At radius 0 the brush still clears 7 px from its centre, (127, 150), but not 15 px,
        // (135, 150) or (120, 165). The 400 offset moves it from y 250 to 150.
        seek(R.id.radius_seekbar, 0);
        touch(120, 250);
        assertEquals(0, alpha(120, 150));
        assertEquals(0, alpha(127, 150));
        assertEquals(255, alpha(120, 250));
        assertEquals(255, alpha(135, 150));
        assertEquals(255, alpha(120, 165));
    }

    @Test
    public void noModeAndZoomEraseNothing() {
        Bitmap before = edit.getFinalBitmap();
        touch(40, 300, 200, 300);
        // With no mode chosen, a drag must leave the pixels unchanged.
        assertTrue(before.sameAs(edit.getFinalBitmap()));

        click(R.id.iv_Manual);
        click(R.id.iv_Zoom);
        // Zoom hides the offset bar, and a drag in zoom must not erase.
        assertEquals(View.GONE, activity.findViewById(R.id.lay_offset_seek).getVisibility());
        touch(40, 300, 200, 300);
        assertTrue(before.sameAs(edit.getFinalBitmap()));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void seek(int id, int progress) {
        ((SeekBar) activity.findViewById(id)).setProgress(progress);
    }

    private int alpha(int x, int y) {
        return Color.alpha(edit.getFinalBitmap().getPixel(x, y));
    }

    /** Finger down at the first point, moves through the rest, up at the last. */
    private void touch(int... xy) {
        long t = SystemClock.uptimeMillis();
        // n points give n + 1 events, with the last point sent twice. For example touch(20, 300,
        // 60, 300) sends DOWN (20, 300), MOVE (60, 300), UP (60, 300); a single point gives DOWN
        // then UP.
        int n = xy.length / 2;
        for (int i = 0; i <= n; i++) {
            int k = Math.min(i, n - 1);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == n ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i, action, xy[2 * k], xy[2 * k + 1], 0);
            edit.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
