/*
 * Turns the typed text into a tightly cropped bitmap and hands it back through a static field
 * instead of the result intent. Whitespace-only input is refused with a toast and the screen stays
 * open. Accepted text is rendered, stored in textBitmap, and the activity finishes with RESULT_OK.
 * Each accepted entry replaces the previous bitmap.
 */
package lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.TextStickerDemo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import lorsarix.twin.couple.twincouplephotosuit.couplephotosuit.R;

/**
 * Text entry for a text sticker: done draws the typed text into textBitmap (transparent
 * background, sized to the text) and returns RESULT_OK; SetBGActivity reads textBitmap.
 */
public class TextDemoActivity extends AppCompatActivity {

    /**
     * It is static so it outlives this activity. It stays null until the first accepted text and
     * afterwards holds the most recent render.
     */
    public static Bitmap textBitmap;
    private EditText textInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_text_demo);

        textInput = findViewById(R.id.etText);
        findViewById(R.id.btnTextDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = textInput.getText().toString();
                // Blank text would give an empty bitmap, so it is refused like empty text.
                if (text.trim().length() == 0) {
                    Toast.makeText(TextDemoActivity.this, "Please enter text", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The bitmap is stored before setResult and finish, so it is already in place when
                // the caller handles the result.
                textBitmap = renderText(text);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private Bitmap renderText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // The 48 is scaled by screen density. At density 2 the text size is 96 px.
        paint.setTextSize(48 * getResources().getDisplayMetrics().density);
        Rect bounds = new Rect();
        // The bounds cover only the drawn ink, measured from the baseline origin. The top is
        // negative because glyphs rise above the baseline.
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Bitmap.createBitmap rejects a width or height of zero, so each side is kept at least 1
        // pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, bounds.width()), Math.max(1, bounds.height()),
                Bitmap.Config.ARGB_8888);
        // Drawing at (-left, -top) moves the ink's top-left corner to (0,0). For example, with
        // bounds left 2 and top -35, the text is drawn at x -2 with its baseline at y 35.
        new Canvas(bitmap).drawText(text, -bounds.left, -bounds.top, paint);
        return bitmap;
    }
}
