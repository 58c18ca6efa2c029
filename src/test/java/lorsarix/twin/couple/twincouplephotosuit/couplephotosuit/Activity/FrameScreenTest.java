/*
 * Robolectric tests of SelectweddinglFrameActivity, the screen where two photos are placed into a
 * frame. The main test fills the two slots from the camera and the gallery, swaps them, closes the
 * source panel with Back, and presses Done; it then checks the composed bitmap, the request that
 * opens EditActivity, one-finger dragging of a photo, and the result sent back. Other tests cover
 * Done with no photos, and the exact bounds returned by cropToContent. setUp launches the activity
 * fresh for each test, and Done's work is awaited by polling because it can finish after the click
 * returns.
 */
package lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.io.FileOutputStream;

import lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The Config registers the getBitmap shadow below for every test in this class, so pixel colours
 * from decoded files reach the image views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameScreenTest.FrameworkGetBitmap.class)
public class FrameScreenTest {

    /** Robolectric's own shadow returns a blank bitmap in NATIVE mode; this runs the framework's getBitmap. */
    @Implements(MediaStore.Images.Media.class)
    public static class FrameworkGetBitmap {
        /**
         * This replaces MediaStore.Images.Media.getBitmap, and the reflector call runs the real
         * framework body instead of re-entering this shadow.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri url) {
            return reflector(MediaReflector.class).getBitmap(cr, url);
        }
    }

    @ForType(MediaStore.Images.Media.class)
    interface MediaReflector {
        @Static
        @Direct
        Bitmap getBitmap(ContentResolver cr, Uri url);
    }

    /**
     * A new activity is built in setUp for each test.
     */
    private SelectweddinglFrameActivity activity;
    /**
     * The shadow records activities started for a result and the result code set on finish; the
     * tests read both through it.
     */
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        // composedBitmap is static, so an image from an earlier test would survive;
        // doneWithoutPhotosShowsToast asserts it stays null.
        SelectweddinglFrameActivity.composedBitmap = null;
        // Granting these up front lets the camera, gallery and save paths run without a permission
        // prompt interrupting the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectweddinglFrameActivity.class)
                .putExtra("position", R.drawable.frame_1);
        // visible() attaches and lays out the window, which performClick and touch dispatch on
        // real views depend on.
        activity = Robolectric.buildActivity(SelectweddinglFrameActivity.class, intent).setup().visible().get();
        shadow = shadowOf(activity);
        ShadowLooper.idleMainLooper();
    }

    private Bitmap shown(int id) {
        // This only works for a slot that holds a BitmapDrawable; an empty slot has a null
        // drawable and the cast chain would throw.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    private void clickDoneAndWait() throws InterruptedException {
        activity.findViewById(R.id.ivDone).performClick();
        // The loop polls for up to 10 seconds. It stops at the first started activity or toast;
        // peek leaves the request queued so the caller can still take it.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && shadow.peekNextStartedActivityForResult() == null
                && ShadowToast.getTextOfLatestToast() == null) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static void write(int colour, File file) throws Exception {
        // The test writes a solid 40 x 40 PNG, so pixel (20, 20) gives the colour regardless of
        // how the image is decoded.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Photo 1's picker cancelled, photo 2 from the camera, photo 1 from the gallery, swap, back, Done: the
     * composed frame opens the eraser.
     */
    @Test
    public void pickSwapAndComposeOpensEraser() throws Exception {
        View panel = activity.findViewById(R.id.flForImageSelection);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "red.png");
        write(Color.RED, file);

        activity.findViewById(R.id.ivImage1).performClick();
        activity.findViewById(R.id.txtGallery).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        // The camera writes the full-size photo to the file it is handed; it fills slot 2 alone.
        activity.findViewById(R.id.ivImage2).performClick();
        activity.findViewById(R.id.txtCamera).performClick();
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(2, capture.requestCode);
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.intent.getAction());
        // The test acts as the camera: it writes the blue file to the EXTRA_OUTPUT path and then
        // reports RESULT_OK with no data, so the activity must read from that path.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(Color.BLUE, new File(output.getPath()));
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(Color.BLUE, shown(R.id.ivSelectedImage2).getPixel(20, 20));
        assertNull(((ImageView) activity.findViewById(R.id.ivSelectedImage1)).getDrawable());

        activity.findViewById(R.id.ivImage1).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.txtGallery).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        // The started intent wraps an ACTION_PICK intent in EXTRA_INTENT, as a chooser does.
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The gallery result carries the file URI of the red image as its data.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(Color.RED, shown(R.id.ivSelectedImage1).getPixel(20, 20));
        assertEquals(Color.BLUE, shown(R.id.ivSelectedImage2).getPixel(20, 20));

        activity.findViewById(R.id.ivSwapImage).performClick();
        assertEquals(Color.BLUE, shown(R.id.ivSelectedImage1).getPixel(20, 20));
        assertEquals(Color.RED, shown(R.id.ivSelectedImage2).getPixel(20, 20));

        activity.findViewById(R.id.ivImage1).performClick();
        // With the panel open, Back only hides the panel; the activity must not finish.
        activity.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(activity.isFinishing());

        clickDoneAndWait();
        ShadowActivity.IntentForResult edit = shadow.getNextStartedActivityForResult();
        assertEquals(101, edit.requestCode);
        assertEquals(EditActivity.class.getName(), edit.intent.getComponent().getClassName());
        Bitmap composed = SelectweddinglFrameActivity.composedBitmap;
        assertNotNull(composed);
        int w = composed.getWidth(), h = composed.getHeight();
        // After the swap, slot 1 (blue) fills the left half of the composed frame and slot 2 (red)
        // fills the right half. The test samples the middle of each half at mid-height.
        assertEquals(Color.BLUE, composed.getPixel(w / 4, h / 2));
        assertEquals(Color.RED, composed.getPixel(3 * w / 4, h / 2));

        // The picked photo follows one finger.
        View photo = activity.findViewById(R.id.ivSelectedImage1);
        long t = SystemClock.uptimeMillis();
        // The drag goes from (10, 10) to (30, 15), so the translation must change by 30 - 10 = 20
        // and 15 - 10 = 5.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 30, 15, 0));
        assertEquals(20f, photo.getTranslationX(), 0.01f);
        assertEquals(5f, photo.getTranslationY(), 0.01f);

        shadow.receiveResult(edit.intent, Activity.RESULT_OK, null);
        // An OK result from the editor closes this screen and passes RESULT_OK on.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }

    @Test
    public void doneWithoutPhotosShowsToast() throws Exception {
        clickDoneAndWait();
        assertEquals("Please Select Image First", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivityForResult());
        assertNull(SelectweddinglFrameActivity.composedBitmap);
    }

    /** Crops to the inclusive bounds of non-transparent pixels; all transparent gives null. */
    @Test
    public void cropToContent() {
        // A new ARGB_8888 bitmap is fully transparent, so there is no content and the result is
        // null.
        Bitmap b = Bitmap.createBitmap(10, 12, Bitmap.Config.ARGB_8888);
        assertNull(activity.cropToContent(b));

        b.setPixel(5, 7, Color.GREEN);
        Bitmap one = activity.cropToContent(b);
        assertEquals(1, one.getWidth());
        assertEquals(1, one.getHeight());
        assertEquals(Color.GREEN, one.getPixel(0, 0));

        // A pixel with alpha 1 still counts as content. The bounds become x 2..9 and y 3..11,
        // inclusive, giving 8 x 9. Green moves from (5, 7) to (3, 4), and red from (9, 11) to (7,
        // 8).
        b.setPixel(2, 3, Color.argb(1, 0, 0, 0));
        b.setPixel(9, 11, Color.RED);
        Bitmap box = activity.cropToContent(b);
        assertEquals(8, box.getWidth());
        assertEquals(9, box.getHeight());
        assertEquals(1, Color.alpha(box.getPixel(0, 0)));
        assertEquals(Color.GREEN, box.getPixel(3, 4));
        assertEquals(Color.RED, box.getPixel(7, 8));
    }
}
