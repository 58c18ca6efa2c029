/*
 * Checks the start screen's navigation under Robolectric. The frame grid shows two items, and
 * tapping the second starts the frame screen with that frame's drawable id in the "position"
 * extra. The My Creation button starts the gallery. Each captured intent is then used to build its
 * target activity, which shows that the extras it carries are enough for that screen to set up.
 */
package lorsarix.twin.couple.twincouplephotosuit.couplephotosuit;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.Activity.My_Creation_Activity;
import lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.Activity.SelectweddinglFrameActivity;
import lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.Splash.activity.StartActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    /** A tap on the second frame opens the frame screen showing it; "My Creation" opens the gallery. */
    @Test
    public void framesAndMyCreationOpenTheirScreens() {
        // visible() is needed for the grid to lay out its children, because getChildCount counts
        // only views that have been laid out.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        GridView grid = (GridView) start.findViewById(R.id.gvFrames);
        assertEquals(2, grid.getChildCount());

        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        Intent frame = shadowOf(start).getNextStartedActivity();
        assertEquals(SelectweddinglFrameActivity.class.getName(), frame.getComponent().getClassName());
        // The extra holds a drawable resource id, not the index 1; the default 0 would fail this
        // comparison.
        assertEquals(R.drawable.frame_2, frame.getIntExtra("position", 0));
        SelectweddinglFrameActivity frameScreen =
                Robolectric.buildActivity(SelectweddinglFrameActivity.class, frame).setup().get();
        ImageView shown = (ImageView) frameScreen.findViewById(R.id.ivSelectedFrame);
        assertNotNull(shown.getDrawable());

        start.findViewById(R.id.btnMyCreation).performClick();
        Intent gallery = shadowOf(start).getNextStartedActivity();
        assertEquals(My_Creation_Activity.class.getName(), gallery.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(My_Creation_Activity.class, gallery).setup().get());
    }
}
