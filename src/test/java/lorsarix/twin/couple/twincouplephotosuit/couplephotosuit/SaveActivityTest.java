/*
 * Robolectric tests of the screen that shows and shares a saved image. setUp writes a 100×50 red
 * PNG to external storage, and each test starts SaveActivity with that path in the "url" extra.
 * The tests cover the preview and banner, the share buttons, and the Home button's result passed
 * back through SetBGActivity. They also cover the interstitial that Home shows, and a rate dialog
 * that appears 2000 ms after start. That dialog is governed by the static AdHelper.rateDialogDone
 * flag and the "isRate" preference. Both AdHelper fields are static, so setUp resets them before
 * every test.
 */
package lorsarix.twin.couple.twincouplephotosuit.couplephotosuit;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.Activity.SaveActivity;
import lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.Activity.SetBGActivity;
import unnamed.AdHelper;
import unnamed.AdView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {
    private Application app;
    private String path;

    @Before
    public void setUp() throws Exception {
        AdHelper.adsEnabled = true;
        AdHelper.rateDialogDone = false;
        app = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        // Solid red lets the first test check any pixel against Color.RED, here the centre (50,
        // 25).
        bitmap.eraseColor(Color.RED);
        path = new File(Environment.getExternalStorageDirectory(), "saved.png").getPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private SaveActivity start(Intent intent) {
        // Idling runs only the tasks that are already due, so delayed work such as the rate dialog
        // waits for the timed idles in the helpers below.
        SaveActivity activity = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private Intent saveIntent() {
        return new Intent(app, SaveActivity.class).putExtra("url", path);
    }

    private void install(String pkg) throws Exception {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName share = new ComponentName(pkg, pkg + ".Share");
        pm.addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        pm.addIntentFilterForActivity(share, filter);
    }

    @Test
    public void showsImageSharesAndHomeReturnsOkThroughSetBg() throws Exception {
        // SaveActivity is started for a result from a real SetBGActivity, and the intent it would
        // launch is taken from the shadow, so the later result can be fed back to it.
        SetBGActivity setBg = Robolectric.buildActivity(SetBGActivity.class).setup().get();
        setBg.startActivityForResult(saveIntent(), 101);
        Intent saveIntent = shadowOf(setBg).getNextStartedActivityForResult().intent;
        // Clears the application's record of started activities, so later getNextStartedActivity
        // calls see only what SaveActivity starts.
        shadowOf(app).clearNextStartedActivities();
        SaveActivity activity = start(saveIntent);
        ShadowActivity shadow = shadowOf(activity);

        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivsharephoto)).getDrawable()).getBitmap();
        assertEquals(100, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(50, 25));
        ViewGroup banner = activity.findViewById(R.id.adMobView);
        assertTrue(banner.getChildCount() == 1 && banner.getChildAt(0) instanceof AdView);

        activity.findViewById(R.id.ivsharemore).performClick();
        // The started intent carries the actual send intent in EXTRA_INTENT, as a chooser does,
        // and that inner intent must hold the file URI of the saved image.
        Intent send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));

        install("com.facebook.katana");
        install("com.instagram.android");
        // With checkActivities on, Robolectric raises ActivityNotFoundException for an intent that
        // nothing resolves instead of recording it. So a button whose package is missing starts
        // nothing and shows a toast.
        shadowOf(app).checkActivities(true);
        int[] buttons = {R.id.ivshare1, R.id.ivshare2, R.id.ivshare3};
        // The first and third buttons target the two packages installed above. null marks the
        // middle button, whose target is not installed.
        String[] packages = {"com.facebook.katana", null, "com.instagram.android"};
        for (int i = 0; i < 3; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent started = shadow.getNextStartedActivity();
            if (packages[i] == null) {
                assertNull(started);
                assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals(Intent.ACTION_SEND, started.getAction());
                assertEquals(packages[i], started.getPackage());
            }
        }

        // Home finishes with RESULT_OK. Feeding that result to SetBGActivity must make it finish
        // with RESULT_OK as well, so the whole chain closes.
        activity.findViewById(R.id.ivHome).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        shadowOf(setBg).receiveResult(saveIntent, shadow.getResultCode(), shadow.getResultIntent());
        assertTrue(setBg.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setBg).getResultCode());
    }

    @Test
    public void homeShowsInterstitialAndClosingRequestsNext() {
        SaveActivity activity = start(saveIntent());
        // The first Home tap shows an interstitial dialog.
        activity.findViewById(R.id.ivHome).performClick();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // Asking again while the ad is still showing must not open another dialog.
        activity.showInterstitialAd();
        assertSame(ad, ShadowDialog.getLatestDialog());
        ad.dismiss();
        // Idling lets the work posted when the ad is dismissed run before the next request, which
        // then shows a new ad dialog.
        ShadowLooper.idleMainLooper();
        activity.showInterstitialAd();
        assertNotSame(ad, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The screen has been left, so the rate dialog does not open on it.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.ivRate));
    }

    /**
     * Starts a new SaveActivity and pins the rate dialog's delay: nothing new after 1900 ms, a
     * showing dialog once 2000 ms have passed. Comparing against the dialog that was latest before
     * the start tells a new dialog from an older one.
     */
    private Dialog rateDialog() {
        Dialog before = ShadowDialog.getLatestDialog();
        start(saveIntent());
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertSame(before, ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotSame(before, dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Waits the full 2000 ms and checks that no new dialog appeared.
     */
    private void assertNoRateDialog() {
        Dialog before = ShadowDialog.getLatestDialog();
        start(saveIntent());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /**
     * Reads the flag kept in the preferences file named after the package. A missing key reads as
     * false.
     */
    private boolean isRate() {
        return app.getSharedPreferences(app.getPackageName(), 0).getBoolean("isRate", false);
    }

    /**
     * A star counts as filled when its bitmap matches the ic_star_fill drawable pixel for pixel.
     */
    private boolean filled(Dialog dialog, int id) {
        Bitmap fill = ((BitmapDrawable) app.getDrawable(R.drawable.ic_star_fill)).getBitmap();
        return ((BitmapDrawable) ((ImageView) dialog.findViewById(id)).getDrawable()).getBitmap().sameAs(fill);
    }

    @Test
    public void rateDialogStarsAndButtons() {
        Dialog dialog = rateDialog();
        int[] stars = {R.id.ivStar1, R.id.ivStar2, R.id.ivStar3, R.id.ivStar4, R.id.ivStar5};
        // Star 4 then star 2 leaves exactly stars 1 and 2 filled, so each tap sets the count
        // rather than adding to it.
        dialog.findViewById(R.id.ivStar4).performClick();
        dialog.findViewById(R.id.ivStar2).performClick();
        for (int i = 0; i < 5; i++) {
            assertEquals(i < 2, filled(dialog, stars[i]));
        }
        // "Later" asks again on the next visit; close not again in this session; "never" not again.
        int[] buttons = {R.id.txtLater, R.id.icRateClose, R.id.txtNever};
        // i = 0 taps Later, and the next iteration's rateDialog() shows the dialog again, so Later
        // neither sets rateDialogDone nor stores isRate.
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                dialog = rateDialog();
            }
            dialog.findViewById(buttons[i]).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(i == 2, isRate());
            // After close or never, a restart in the same session shows nothing. Resetting
            // rateDialogDone then imitates a new session.
            if (i > 0) {
                assertNoRateDialog();
                AdHelper.rateDialogDone = false;
            }
        }
        // rateDialogDone is false here, so only the stored isRate keeps the dialog away.
        assertNoRateDialog();

        // Clearing the preferences drops isRate, so the dialog can appear again for the rate
        // button.
        app.getSharedPreferences(app.getPackageName(), 0).edit().clear().commit();
        dialog = rateDialog();
        dialog.findViewById(R.id.ivRate).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(isRate());
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The market URI names this package.
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), store.getData());

        // From here the market intent resolves to nothing, so the rate button must fall back to a
        // toast instead of opening the store.
        shadowOf(app).checkActivities(true);
        app.getSharedPreferences(app.getPackageName(), 0).edit().clear().commit();
        AdHelper.rateDialogDone = false;
        rateDialog().findViewById(R.id.ivRate).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }
}
