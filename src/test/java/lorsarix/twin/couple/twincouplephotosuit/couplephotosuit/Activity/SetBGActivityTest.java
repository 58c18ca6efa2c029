/*
 * Robolectric tests of SetBGActivity, the decorating screen that receives the erased photo. They
 * cover the plain and colour-picked backgrounds, the effect thumbnails and the photo alpha bar,
 * image and text stickers with their selection handles, and saving. They also cover the
 * failed-save path with its write-permission request, and trimTransparentBorders. setUp passes a
 * solid 100 x 100 photo in through the static EditActivity.resultBitmap and clears
 * TextDemoActivity.textBitmap, since both statics would otherwise carry over between tests. Most
 * checks render a view into a bitmap and read single pixels; saves are awaited by polling because
 * they finish after the click.
 */
package lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.R;
import lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.TextStickerDemo.TextDemoActivity;
import unnamed.AdHelper;
import unnamed.StickerImageView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetBGActivityTest {
    /**
     * A single solid colour means any pixel of the photo, including its centre, can be compared
     * exactly.
     */
    private static final int PHOTO = 0xFF3366CC;
    private Bitmap photo;

    @Before
    public void setUp() {
        photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        // The activity reads its photo from this static, not from an intent, so it must be set
        // before start().
        EditActivity.resultBitmap = photo;
        TextDemoActivity.textBitmap = null;
    }

    private static SetBGActivity start() {
        // visible() gives the views real sizes. draw() depends on this, because
        // Bitmap.createBitmap throws on a zero width or height.
        SetBGActivity a = Robolectric.buildActivity(SetBGActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        // v.draw paints the view and its children as they currently stand, including any colour
        // filter, alpha or handles shown.
        v.draw(new Canvas(b));
        return b;
    }

    private static int centre(View v) {
        return draw(v).getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    /**
     * This is a depth-first search for the first view whose class is exactly View and that has a
     * click listener. The test treats that view as a colour swatch, whose ColorDrawable background
     * gives the expected colour.
     */
    private static View findSwatch(View v) {
        if (v.getClass() == View.class && v.hasOnClickListeners()) return v;
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findSwatch(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void backgroundEffectsAndAlpha() {
        SetBGActivity a = start();
        View frame = a.findViewById(R.id.mainFrame);
        ImageView main = (ImageView) a.findViewById(R.id.ivMainImage);
        a.findViewById(R.id.ivSetBackGround).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.llSetBackGround).getVisibility());
        a.findViewById(R.id.ivNone).performClick();
        // With no background chosen, the frame's corner pixel (1, 1) renders white.
        assertEquals(Color.WHITE, draw(frame).getPixel(1, 1));

        a.findViewById(R.id.ivSetBackGroundColor).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View swatch = findSwatch(dialog.getWindow().getDecorView());
        int picked = ((ColorDrawable) swatch.getBackground()).getColor();
        swatch.performClick();
        // The colour only takes effect after the dialog's positive button is pressed; the looper
        // is then idled so any posted update runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(picked, draw(frame).getPixel(1, 1));

        // each thumbnail shows the photo with its effect, and a tap puts that effect on the photo
        a.findViewById(R.id.ivSetEffect).performClick();
        ShadowLooper.idleMainLooper();
        LinearLayout list = (LinearLayout) a.findViewById(R.id.ll_effect_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView thumb = (ImageView) list.getChildAt(i);
            // Every thumbnail holds the very same photo bitmap object, so each effect must come
            // from how the ImageView draws, not from a changed copy.
            assertSame(photo, ((BitmapDrawable) thumb.getDrawable()).getBitmap());
            thumb.performClick();
            // Tapping a thumbnail must make the main photo render exactly like that thumbnail at
            // its centre.
            assertEquals("effect " + i, centre(thumb), centre(main));
            seen.add(centre(main));
        }
        // Each effect must give a different centre colour, so no two thumbnails are duplicates.
        assertEquals(list.getChildCount(), seen.size());
        list.getChildAt(0).performClick();
        // The first thumbnail leaves the photo unchanged.
        assertEquals(PHOTO, centre(main));

        a.findViewById(R.id.ivSetAlpha).performClick();
        SeekBar bar = (SeekBar) a.findViewById(R.id.sbSetImageAlpha);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // At progress 128 of 255, the expected centre mixes 128/255 of the photo channel with
        // 127/255 of the picked background channel. The tolerance is 3 per channel, checked for
        // red and green.
        bar.setProgress(128);
        int faded = centre(frame);
        assertEquals((Color.red(picked) * 127 + Color.red(PHOTO) * 128) / 255f, Color.red(faded), 3);
        assertEquals((Color.green(picked) * 127 + Color.green(PHOTO) * 128) / 255f, Color.green(faded), 3);
    }

    private static int handlePixel(Bitmap canvas, View sticker) {
        // The sample point is 12 dp right of the sticker's left edge and 2 px below its top, where
        // the test expects a red handle when the sticker is selected. At density 2, for example,
        // that is 24 px in.
        int r = (int) (12 * sticker.getResources().getDisplayMetrics().density);
        return canvas.getPixel((int) sticker.getX() + r, (int) sticker.getY() + 2);
    }

    private static boolean isRed(int p) {
        // Loose thresholds let antialiased edges and JPEG-compressed pixels still count as red.
        return Color.red(p) > 240 && Color.green(p) < 40 && Color.blue(p) < 40;
    }

    private static void touch(View v, int action, float x, float y) {
        // Coordinates are in the sticker's own frame. Down and event time are both 0, which is
        // enough for these single taps and drags.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void stickersTextAndSave() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SetBGActivity a = start();
        FrameLayout frame = (FrameLayout) a.findViewById(R.id.mainFrame);
        a.findViewById(R.id.ivSetBackGround).performClick();
        // A white background keeps red handle pixels distinguishable from the background.
        a.findViewById(R.id.ivNone).performClick();

        a.findViewById(R.id.iv_Sticker).performClick();
        a.findViewById(R.id.sticker_type_01).performClick();
        ShadowLooper.idleMainLooper();
        GridView grid = (GridView) a.findViewById(R.id.HLSticker);
        // Picking the first grid item adds the new sticker as the frame's last child and hides the
        // sticker panel.
        grid.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, a.findViewById(R.id.llHLSticker).getVisibility());
        StickerImageView sticker = (StickerImageView) frame.getChildAt(frame.getChildCount() - 1);

        // drag it down right, off the spot where the text sticker's handle will sit
        float x = sticker.getWidth() / 2f;
        touch(sticker, MotionEvent.ACTION_DOWN, x, x);
        // Moving by (50, 60) must move the sticker by the same amount. This takes it clear of
        // where the text sticker's handle will sit, so the two handle samples don't overlap.
        touch(sticker, MotionEvent.ACTION_MOVE, x + 50, x + 60);
        touch(sticker, MotionEvent.ACTION_UP, x + 50, x + 60);
        assertEquals(50f, sticker.getTranslationX(), 0.5f);
        assertEquals(60f, sticker.getTranslationY(), 0.5f);
        sticker.performClick();
        // A tap on the sticker shows its handles, and a tap on the frame hides them again.
        assertTrue(isRed(handlePixel(draw(frame), sticker)));
        frame.performClick();
        assertFalse(isRed(handlePixel(draw(frame), sticker)));

        a.findViewById(R.id.iv_Text).performClick();
        ShadowActivity.IntentForResult textRequest = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(TextDemoActivity.class.getName(), textRequest.intent.getComponent().getClassName());
        // The test drives the text screen itself: it types, presses done, and hands that screen's
        // result code back to the decorating screen.
        TextDemoActivity textScreen = Robolectric.buildActivity(TextDemoActivity.class, textRequest.intent)
                .setup().get();
        ((EditText) textScreen.findViewById(R.id.etText)).setText("Hi");
        textScreen.findViewById(R.id.btnTextDone).performClick();
        shadowOf(a).receiveResult(textRequest.intent, shadowOf(textScreen).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        StickerImageView text = (StickerImageView) frame.getChildAt(frame.getChildCount() - 1);
        ImageView textImage = (ImageView) text.getChildAt(0);
        // The text sticker shows the static textBitmap instance itself, not a copy.
        assertSame(TextDemoActivity.textBitmap, ((BitmapDrawable) textImage.getDrawable()).getBitmap());
        // A newly added text sticker starts with its handles shown.
        assertTrue(isRed(handlePixel(draw(frame), text)));

        // with all handles hidden, a tap on the first sticker shows its own handles, not the text's
        frame.performClick();
        // A down and up with no movement counts as a tap. It must select only this sticker, and
        // the text sticker's handle must stay hidden.
        touch(sticker, MotionEvent.ACTION_DOWN, x, x);
        touch(sticker, MotionEvent.ACTION_UP, x, x);
        assertTrue(isRed(handlePixel(draw(frame), sticker)));
        assertFalse(isRed(handlePixel(draw(frame), text)));

        a.findViewById(R.id.ivDone).performClick();
        ShadowActivity.IntentForResult share = null;
        long end = System.currentTimeMillis() + 10000;
        // Saving finishes after the click, so the test polls up to 10 seconds. getNext consumes
        // the request that is found.
        while (share == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            share = shadowOf(a).getNextStartedActivityForResult();
        }
        assertNotNull(share);
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(SaveActivity.class.getName(), share.intent.getComponent().getClassName());
        assertEquals(101, share.requestCode);
        File[] saved = new File(Environment.getExternalStorageDirectory(), AdHelper.folderName).listFiles();
        // The folder must hold exactly one file, a .jpeg. Its path is sent to SaveActivity in the
        // "url" extra.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpeg"));
        assertEquals(saved[0].getAbsolutePath(), share.intent.getStringExtra("url"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
        // The saved image is the size of the frame, and no handle is drawn into it.
        assertEquals(frame.getWidth(), jpeg.getWidth());
        assertEquals(frame.getHeight(), jpeg.getHeight());
        assertFalse(isRed(handlePixel(jpeg, text)));

        shadowOf(a).receiveResult(share.intent, Activity.RESULT_OK, null);
        // An OK result from the share screen closes this one with RESULT_OK.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void saveAsksForWriteAndTellsAFailedWrite() throws Exception {
        // Only read access is granted, so saving must ask for write access (checked below).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A file where the creations folder should be: the image can't be written.
        new FileOutputStream(new File(Environment.getExternalStorageDirectory(), AdHelper.folderName)).close();
        SetBGActivity a = start();
        a.findViewById(R.id.ivDone).performClick();
        long end = System.currentTimeMillis() + 10000;
        // The test waits for the failure toast rather than for a started activity.
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        // The only permission requested is write. After that, exactly one activity is started for
        // a result, with request code 20.
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertEquals(20, shadowOf(a).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void trimTransparentBordersCropsToContent() {
        SetBGActivity a = start();
        Bitmap b = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        // An all-transparent bitmap has no content, so null is returned.
        assertNull(a.trimTransparentBorders(b));
        b.setPixel(2, 3, 0x80FF0000);
        b.setPixel(9, 7, 0x01FFFFFF);
        // The bounds are x 2..9 and y 3..7, giving 8 x 5. (2, 3) maps to (0, 0) and (9, 7) maps to
        // (7, 4). (7, 0), which was (9, 3), is inside the box but still transparent.
        Bitmap trimmed = a.trimTransparentBorders(b);
        assertEquals(8, trimmed.getWidth());
        assertEquals(5, trimmed.getHeight());
        assertEquals(b.getPixel(2, 3), trimmed.getPixel(0, 0));
        assertEquals(1, Color.alpha(trimmed.getPixel(7, 4)));
        assertEquals(0, Color.alpha(trimmed.getPixel(7, 0)));
    }
}
