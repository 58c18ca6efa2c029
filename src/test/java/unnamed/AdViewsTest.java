/*
 * Robolectric tests of AdViewFactory and InterstitialAdFactory. Each test builds an AdViewContext
 * around one asset whose video flag, media size, call-to-action URL and layout type vary. The
 * asset sits inside a response with two colour palettes and the placement id pid. The created view
 * is put into a Host FrameLayout on a visible activity. The Fakes listeners and the host write
 * callbacks to the shared log, so assertions compare that log against the expected event text. The
 * view helpers search the laid-out tree for shown text or for views of a type, or tap at screen
 * positions.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The two ad-view factories as a caller uses them: an AdViewContext built from the caller's own
 * logger, tracking, touch and view listeners (recording fakes here), the view put into a host.
 */
@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {

    /**
     * Shared by Fakes and Host. Tests clear it between steps, so each check sees only the events
     * of that step.
     */
    private final List<String> log = new ArrayList<>();
    private Activity activity;
    private Host host;

    /**
     * One object serves as logger, tracking provider, touch helper and view listener.
     * addTrackingData adds t=1 and getTouchData returns x=1, which is why the logged maps read
     * {t=1, touch={"x":"1"}}.
     */
    private class Fakes implements EventLogger, TrackingProvider, TouchHelper, AdListenerFactory.ViewListener {
        public void logClose(String id, Map<String, String> d) { log.add("close " + id + " " + d); }
        public void logCtaClick(String id, Map<String, String> d) { log.add("cta " + id + " " + d); }
        public void logClick(String id, Map<String, String> d) { log.add("click " + id + " " + d); }
        public void addTrackingData(Map<String, String> d) { d.put("t", "1"); }
        public void recordTouch(MotionEvent e, View v, View ad) { }
        public Map<String, String> getTouchData() { return Collections.singletonMap("x", "1"); }
        public void onEvent(String name) { }
    }

    /**
     * Stands in for the screen that holds the ad: close and toolbar callbacks go to the log, and
     * it never reports finishing.
     */
    private class Host extends FrameLayout implements AdContainerCallback {
        Host() { super(activity); }
        public void close() { log.add("host close"); }
        public void onToolbarShown() { log.add("host toolbar"); }
        public boolean isFinishing() { return false; }
    }

    @Before
    public void setUp() {
        // A visible activity gives the host a window, so added views get laid out and report sizes
        // and screen positions.
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        host = new Host();
        activity.setContentView(host);
    }

    private AdViewContext context(boolean video, int w, int h, String url, int layoutType) {
        return builder(video, w, h, url, layoutType).build();
    }

    /**
     * Every context differs only in these five arguments. The same Fakes instance fills each
     * listener role, and the returned builder lets a test add a close button or top offset before
     * build().
     */
    private AdViewContext.Builder builder(boolean video, int w, int h, String url, int layoutType) {
        Fakes f = new Fakes();
        AdAsset asset = new AdAsset(video, w, h, new AdAsset.Text("Title", "Body"),
                new AdAsset.CallToAction("Install", url));
        AdResponse response = new AdResponse(new AdResponse.ColorScheme(new ColorPalette(0xff000001, 0xff000002),
                new ColorPalette(0xff000003, 0xff000004)), Collections.singletonList(asset), "pid",
                new AdResponse.AdInfo("https://info"));
        return new AdViewContext.Builder(activity, f, f, response, new View(activity), f, f)
                .setLayoutType(layoutType);
    }

    /**
     * Replaces whatever the host showed, then idles the looper so the view is laid out before it
     * is inspected.
     */
    private <T extends View> T show(T view) {
        host.removeAllViews();
        host.addView(view);
        ShadowLooper.idleMainLooper();
        return view;
    }

    /** The shown TextView with this text, or null. */
    private static TextView shownText(View v, String text) {
        // A match must be shown and have a non-zero size, so text in a hidden or collapsed view
        // does not count. Otherwise the search goes depth first through the children.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())
                && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = shownText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first view of the type, the root included, or null when there is
     * none.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A tap at (x, y) in the view, as the window hands it on: the raw coordinates are on screen. */
    private static void tap(AdPageView view, float x, float y) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Creating the event at screen coordinates fixes getRawX and getRawY on screen. The
            // view then gets a down and an up at the same point.
            MotionEvent event = MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + y, 0);
            // Shifting by minus the view's screen position makes getX and getY local, while the
            // raw values stay on screen. The interstitial test that places the view 100 px down
            // relies on this difference.
            event.offsetLocation(-at[0], -at[1]);
            view.handleTouch(event);
        }
    }

    /** Taps the middle of the child view. */
    private static void tap(AdPageView view, View child) {
        int[] at = new int[2];
        int[] childAt = new int[2];
        view.getLocationOnScreen(at);
        child.getLocationOnScreen(childAt);
        // The child's screen position minus the view's gives its offset inside the view, and half
        // its size is added, so the tap lands on the child's centre.
        tap(view, childAt[0] - at[0] + child.getWidth() / 2f, childAt[1] - at[1] + child.getHeight() / 2f);
    }

    @Test
    public void adViewFactoryBindsTheChosenView() {
        // A 1600×900 image, no video and layout type 1 give a MediaAdView.
        AdViewContext ctx = context(false, 1600, 900, "https://example.com", 1);
        BaseAdView view = show(AdViewFactory.create(ctx));

        assertTrue(view instanceof MediaAdView);
        for (String text : new String[] {"Title", "Body", "Install"}) {
            assertTrue(text, shownText(view, text) != null);
        }
        // (320 - 2 * 16) / (16 / 9)
        assertEquals(162, ctx.getContentView().getHeight());
    }

    @Test
    public void layoutChoice() {
        // video, width, height, CTA url, layout type, view, title colour (palette by layout type)
        Object[][] cases = {
            {true, 1600, 900, "https://x/v.mp4", 2, LeftMediaAdView.class, 0xff000004},
            {true, 900, 1600, "https://x/page", 1, BottomOverlayAdView.class, 0xff000002},
            {false, 1600, 900, "https://x/v.mp4", 2, BottomOverlayAdView.class, 0xff000004},
            {false, 0, 0, "https://x/page", 2, MediaAdView.class, 0xff000003},
            {false, 1000, 1000, "https://x/page", 1, MediaAdView.class, 0xff000002},
        };
        for (Object[] c : cases) {
            // The expected class, the CTA URL and the media height name the row in any failure
            // message.
            String name = ((Class<?>) c[5]).getSimpleName() + " " + c[3] + " " + c[2];
            // Rows one and three differ only in the video flag, and they yield LeftMediaAdView and
            // BottomOverlayAdView respectively.
            BaseAdView view = show(AdViewFactory.create(context((Boolean) c[0], (Integer) c[1], (Integer) c[2],
                    (String) c[3], (Integer) c[4])));
            assertEquals(name, c[5], view.getClass());
            assertNotNull(name, shownText(view, "Title"));
            // Only the title's colour is checked; Body and Install just need to be shown.
            assertEquals(name, c[6], shownText(view, "Title").getCurrentTextColor());
            assertTrue(name, shownText(view, "Body") != null && shownText(view, "Install") != null);
        }

        // A video renderer wins over the bottom overlay; the height is capped to leave 200 px free.
        AdViewContext ctx = context(true, 900, 1600, "https://x/v.mp4", 1);
        BaseAdView view = show(AdViewFactory.create(ctx));
        assertEquals(FullHeightAdView.class, view.getClass());
        // 470 matches Robolectric's default screen height, so the media is 270 px tall, and
        // getExactMediaHeightIfAvailable reports the same value.
        assertEquals(470 - 200, ctx.getContentView().getHeight());
        assertEquals(470 - 200, view.getExactMediaHeightIfAvailable());

        // The close button sits at the top right, below the top offset that the host gives.
        CloseButtonView close = new CloseButtonView(activity);
        view = show(AdViewFactory.create(builder(true, 1600, 900, "https://x/v.mp4", 2)
                .setCloseButton(close).setTopOffset(40).build()));
        assertEquals(LeftMediaAdView.class, view.getClass());
        // A top offset of 40 must move the close button down by exactly 40 beyond the margin, and
        // its right edge sits one margin inside the view's right edge.
        assertEquals(BaseAdView.MARGIN + 40, close.getTop());
        assertEquals(view.getWidth() - BaseAdView.MARGIN, close.getRight());
    }

    @Test
    public void interstitialSwipeCtaOpensEndCard() {
        // 320×470 fills the default screen; false keeps the end card hidden until the call to
        // action.
        AdPageView view = show(InterstitialAdFactory.create(context(true, 0, 0, "https://x/page", 1), 320, 470, false));
        ShadowWebView web = shadowOf(find(view, AdWebView.class));
        assertTrue(shownText(view, "Install") != null);

        // A tap near the top, at y = 30, is an ordinary click: it logs click with the tracking and
        // touch data and leaves the ad in place.
        tap(view, 160, 30);
        assertEquals("[click pid {t=1, touch={\"x\":\"1\"}}]", log.toString());
        assertFalse(view.isAdHidden());

        log.clear();
        // A tap at y = 300 lands on the call to action. The log adds the url to the data, the ad
        // is hidden, Install is no longer shown and the web view loads the CTA page.
        tap(view, 160, 300);
        assertEquals("[cta pid {t=1, touch={\"x\":\"1\"}, url=https://x/page}]", log.toString());
        assertTrue(view.isAdHidden());
        assertNull(shownText(view, "Install"));
        assertEquals("https://x/page", web.getLastLoadedUrl());
    }

    @Test
    public void interstitialTapsOnCloseAndCtaAwayFromTheScreenOrigin() {
        CloseButtonView close = new CloseButtonView(activity);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { log.add("close button"); }
        });
        AdPageView view = InterstitialAdFactory.create(builder(true, 0, 0, "https://x/page", 1)
                .setCloseButton(close).build(), 320, 370, false);
        // The 100 px top margin moves the view off the screen origin, so a tap that mixed raw and
        // local coordinates would miss its target.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(320, 370);
        params.topMargin = 100;
        host.addView(view, params);
        ShadowLooper.idleMainLooper();

        // The caller's close button must get the tap through handleTouch, and only its own
        // listener fires.
        tap(view, close);
        assertEquals("[close button]", log.toString());
        log.clear();
        // The centre of the swipe-up view must give exactly one cta event and hide the ad.
        tap(view, find(view, SwipeUpCtaView.class));
        assertTrue(log.toString(), log.size() == 1 && log.get(0).startsWith("cta pid"));
        assertTrue(view.isAdHidden());
    }

    @Test
    public void interstitialEndCardPath() {
        // Only a video asset whose CTA is a web page gets an interstitial.
        assertNull(InterstitialAdFactory.create(context(false, 0, 0, "https://x/page", 1), 320, 470, false));
        assertNull(InterstitialAdFactory.create(context(true, 0, 0, "market://details?id=x", 1), 320, 470, false));

        AdPageView view = show(InterstitialAdFactory.create(context(true, 0, 0, "https://x/page", 1), 320, 470, false));
        ShadowWebView web = shadowOf(find(view, AdWebView.class));
        ToolbarView toolbar = find(view, ToolbarView.class);
        // The toolbar exists but stays hidden until the end card opens.
        assertFalse(toolbar.isShown());
        // Calling onCtaClicked directly hides the ad, loads the page, logs cta first and tells the
        // host that the toolbar is shown, as the swipe path does.
        view.onCtaClicked();
        assertTrue(view.isAdHidden());
        assertEquals("https://x/page", web.getLastLoadedUrl());
        assertTrue(log.toString(), log.get(0).startsWith("cta pid") && log.contains("host toolbar"));
        assertTrue(toolbar.isShown());

        // Back goes back in the page, then closes the ad; the toolbar's close closes it too.
        web.pushEntryToHistory("https://x/page");
        web.pushEntryToHistory("https://x/next");
        log.clear();
        // With two history entries, the first back goes back in the web view without closing; the
        // second then closes through the host.
        assertTrue(view.onBackPressed());
        assertEquals(1, web.getGoBackInvocations());
        assertEquals("[]", log.toString());
        assertTrue(view.onBackPressed());
        assertEquals("[host close]", log.toString());
        log.clear();
        // The toolbar's first child acts as its close button.
        toolbar.getChildAt(0).performClick();
        assertEquals("host close", log.get(0));

        // Shown at once when asked; layout type 2 has no toolbar and leaves back to the host.
        log.clear();
        // true opens the end card at once, with no tap and no onCtaClicked call.
        view = show(InterstitialAdFactory.create(context(true, 0, 0, "https://x/other", 2), 320, 470, true));
        assertTrue(view.isAdHidden());
        assertEquals("https://x/other", shadowOf(find(view, AdWebView.class)).getLastLoadedUrl());
        assertNull(find(view, ToolbarView.class));
        assertFalse(view.onBackPressed());
        assertEquals(1, log.size());
    }
}
