/*
 * Checks the text entry screen. With an empty field, the done button shows a toast, the screen
 * stays open and the static textBitmap stays null. With text, the screen finishes with RESULT_OK
 * and publishes the rendered text as textBitmap.
 */
package lorsarix.twin.couple.twincouplephotosuit.couplephotosuit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.TextStickerDemo.TextDemoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextDemoActivityTest {

    @Test
    public void typedTextComesBackAsBitmapAndEmptyTextIsRefused() {
        // The bitmap is static and can survive earlier tests, so it is cleared first for the null
        // check to mean anything.
        TextDemoActivity.textBitmap = null;
        TextDemoActivity a = Robolectric.setupActivity(TextDemoActivity.class);
        EditText input = (EditText) a.findViewById(R.id.etText);

        a.findViewById(R.id.btnTextDone).performClick();
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(TextDemoActivity.textBitmap);

        input.setText("Hello");
        a.findViewById(R.id.btnTextDone).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Bitmap text = TextDemoActivity.textBitmap;
        int ink = 0;
        int clear = 0;
        // Counts exactly black pixels as ink and fully transparent ones as background.
        // Anti-aliased edge pixels count as neither, which is why each threshold only needs more
        // than 20.
        for (int y = 0; y < text.getHeight(); y++) {
            for (int x = 0; x < text.getWidth(); x++) {
                int p = text.getPixel(x, y);
                if (p == Color.BLACK) ink++;
                if (Color.alpha(p) == 0) clear++;
            }
        }
        assertTrue("text drawn", ink > 20);
        assertTrue("transparent background", clear > 20);
    }
}
