package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The background eraser. setImageBitmap keeps the original and shows a mutable copy, which the
 * modes edit: 0 = no editing, 1 = manual erase, 2 = auto erase (flood fill by colour),
 * 4 = restore from the original, 5 = backdrop (no bitmap; fills the view with a light checker).
 */
public class OverlayImageView extends ImageView {

    private Bitmap original, edited;
    private Canvas editCanvas;
    private int mode = 0;
    private int offset = 0;
    private int radius = 28;
    private int threshold = 30;
    private boolean touchEnabled = false;

    // Brush state in view coordinates, drawn while touching.
    private boolean touching = false;
    private float touchX, touchY;
    // Last brush point in bitmap coordinates, so manual/restore join points into a stroke.
    private float lastX, lastY;

    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backdropPaint = new Paint();

    public OverlayImageView(Context context) {
        super(context);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setStrokeCap(Paint.Cap.ROUND);
        restorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        restorePaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeWidth(3);
        brushPaint.setColor(Color.RED);
        backdropPaint.setColor(0xFFDDDDDD);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        original = bm;
        if (bm == null) {
            edited = null;
            editCanvas = null;
            super.setImageBitmap(null);
            return;
        }
        edited = bm.copy(Bitmap.Config.ARGB_8888, true);
        editCanvas = new Canvas(edited);
        restorePaint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        super.setImageBitmap(edited);
    }

    public void setMODE(int mode) {
        this.mode = mode;
        touching = false;
        // The backdrop view has no bitmap, so it takes the size offered by its parent instead.
        requestLayout();
        invalidate();
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    /** A copy of the edited bitmap; erased pixels are transparent. */
    public Bitmap getFinalBitmap() {
        if (edited == null) return null;
        return edited.copy(Bitmap.Config.ARGB_8888, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mode == 5) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mode == 5) {
            // Light checker so that erased pixels of the view above stand out.
            canvas.drawColor(Color.WHITE);
            int cell = 20;
            for (int y = 0; y < getHeight(); y += cell) {
                for (int x = (y / cell) % 2 == 0 ? 0 : cell; x < getWidth(); x += 2 * cell) {
                    canvas.drawRect(x, y, x + cell, y + cell, backdropPaint);
                }
            }
            return;
        }
        super.onDraw(canvas);
        if (touching && (mode == 1 || mode == 2 || mode == 4)) {
            canvas.drawCircle(touchX, touchY - offset, radius, brushPaint);
            canvas.drawCircle(touchX, touchY, 6, brushPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || edited == null || !(mode == 1 || mode == 2 || mode == 4)) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();

        // Brush point (offset above the finger) from view to bitmap coordinates.
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] pt = {touchX - getPaddingLeft(), touchY - offset - getPaddingTop()};
        inverse.mapPoints(pt);
        float r = inverse.mapRadius(radius);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (mode != 2) paintStroke(pt[0], pt[1], pt[0], pt[1], r);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode != 2) paintStroke(lastX, lastY, pt[0], pt[1], r);
                break;
            case MotionEvent.ACTION_UP:
                // Auto erases where the brush is released, so the user can aim with the circle.
                if (mode == 2) floodErase((int) pt[0], (int) pt[1]);
                touching = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        lastX = pt[0];
        lastY = pt[1];
        invalidate();
        return true;
    }

    /** Erases (manual) or restores (restore) a circle of radius r moved from (x0,y0) to (x1,y1). */
    private void paintStroke(float x0, float y0, float x1, float y1, float r) {
        Paint p = mode == 4 ? restorePaint : clearPaint;
        p.setStyle(Paint.Style.FILL);
        editCanvas.drawCircle(x1, y1, r, p);
        if (x0 != x1 || y0 != y1) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(2 * r);
            editCanvas.drawLine(x0, y0, x1, y1, p);
        }
    }

    /**
     * Makes transparent the 4-connected pixels whose R, G and B each lie within threshold of the
     * pixel at (x, y). Iterative, with an explicit stack; a pixel is cleared when pushed, so it
     * is pushed at most once.
     */
    private void floodErase(int x, int y) {
        int w = edited.getWidth();
        int h = edited.getHeight();
        if (x < 0 || y < 0 || x >= w || y >= h) return;
        int[] pixels = new int[w * h];
        edited.getPixels(pixels, 0, w, 0, 0, w, h);
        int target = pixels[y * w + x];
        if (Color.alpha(target) == 0) return;

        int[] stack = new int[w * h];
        int top = 0;
        stack[top++] = y * w + x;
        pixels[y * w + x] = Color.TRANSPARENT;
        while (top > 0) {
            int i = stack[--top];
            int px = i % w;
            int py = i / w;
            if (px > 0 && matches(pixels[i - 1], target)) { pixels[i - 1] = Color.TRANSPARENT; stack[top++] = i - 1; }
            if (px < w - 1 && matches(pixels[i + 1], target)) { pixels[i + 1] = Color.TRANSPARENT; stack[top++] = i + 1; }
            if (py > 0 && matches(pixels[i - w], target)) { pixels[i - w] = Color.TRANSPARENT; stack[top++] = i - w; }
            if (py < h - 1 && matches(pixels[i + w], target)) { pixels[i + w] = Color.TRANSPARENT; stack[top++] = i + w; }
        }
        edited.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private boolean matches(int c, int target) {
        return Color.alpha(c) != 0
                && Math.abs(Color.red(c) - Color.red(target)) <= threshold
                && Math.abs(Color.green(c) - Color.green(target)) <= threshold
                && Math.abs(Color.blue(c) - Color.blue(target)) <= threshold;
    }
}
