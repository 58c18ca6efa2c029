/*
 * Robolectric tests of the creations gallery. Image files are written into the folder named by
 * AdHelper.folderName on external storage before the activity starts. The tests then check the
 * grid the activity builds, the full-size dialog that a tap opens, and the back button's return to
 * the start screen. They also check which files end up in the static creationPaths list. start()
 * drains the main looper, so work posted while the activity is created has run before any
 * assertion.
 */
package lorsarix.twin.couple.twincouplephotosuit.couplephotosuit;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;

import lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.Activity.My_Creation_Activity;
import lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.Splash.activity.StartActivity;
import unnamed.AdHelper;
import unnamed.AdView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {
    /**
     * Made by setUp, and every file the helpers write lands here, where the activity scans.
     */
    private File folder;

    @Before
    public void setUp() {
        // The first test expects exactly one AdView in the banner container, which relies on ads
        // being switched on here.
        AdHelper.adsEnabled = true;
        folder = new File(Environment.getExternalStorageDirectory(), AdHelper.folderName);
        folder.mkdirs();
    }

    // noisy pixels, so that the PNG is well over 1024 bytes
    private File image(String name, int w, int h) throws Exception {
        int[] pixels = new int[w * h];
        // A fixed seed makes the image, and so the decode compared in the first test, the same on
        // every run.
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // Alpha is forced to opaque on each random RGB value, so the decoded file can match
            // the pixels of a fresh decode exactly.
            pixels[i] = 0xff000000 | random.nextInt(0xffffff);
        }
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Writes size zero bytes under the given name. The contents are no valid image, so the listing
     * test exercises only the filter on file name and size.
     */
    private File bytes(String name, int size) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private My_Creation_Activity start() {
        // setup() runs create, start and resume. visible() attaches the window, so the grid lays
        // out the children that getChildAt returns.
        My_Creation_Activity activity = Robolectric.buildActivity(My_Creation_Activity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void listsCreationsTapShowsFullScreenBackGoesToStart() throws Exception {
        File photo = image("photo.png", 60, 40);
        My_Creation_Activity activity = start();

        ViewGroup banner = activity.findViewById(R.id.adMobView);
        assertTrue(banner.getChildCount() == 1 && banner.getChildAt(0) instanceof AdView);

        GridView grid = activity.findViewById(R.id.gridview);
        assertEquals(1, grid.getAdapter().getCount());
        Bitmap thumb = ((BitmapDrawable) ((ImageView) grid.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(60, thumb.getWidth());
        // Calls the grid's item click listener for position 0, which is what opens the dialog
        // checked below.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Bitmap full = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.iv_image)).getDrawable()).getBitmap();
        // sameAs compares size and every pixel with a new decode of the same file.
        assertTrue(full.sameAs(android.graphics.BitmapFactory.decodeFile(photo.getPath())));

        // Back must both finish the gallery and start the start screen with NEW_TASK and
        // CLEAR_TASK, so the start screen is left as the task's only activity.
        activity.findViewById(R.id.fback).performClick();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void listsOnlyBigImageFiles() throws Exception {
        // a.jpg at 1025 bytes is listed and small.jpg at exactly 1024 is not, so a file must be
        // strictly larger than 1024 bytes. notes.txt shows that the extension is checked too.
        String jpg = bytes("a.jpg", 1025).getPath();
        String png = bytes("b.png", 5000).getPath();
        String jpeg = bytes("c.jpeg", 5000).getPath();
        bytes("small.jpg", 1024);
        bytes("notes.txt", 5000);
        start();
        // Sets are compared because the order of the listing is not asserted.
        assertEquals(new HashSet<>(Arrays.asList(jpg, png, jpeg)), new HashSet<>(My_Creation_Activity.creationPaths));

        // A second launch must not append to the static list: it still holds three paths, not six.
        start();
        assertEquals(3, My_Creation_Activity.creationPaths.size());
    }
}
