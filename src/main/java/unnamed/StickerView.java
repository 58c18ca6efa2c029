/*
 * Drives a sticker through a touch mode chosen at ACTION_DOWN from where the finger lands.
 * ACTION_MOVE applies the drag measured from the down point to the translation or size captured
 * then. ACTION_UP removes the view, performs a click, or does nothing. Subclasses must call
 * addMainView to give the sticker content. Hidden controls are neither drawn nor hit-tested.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A movable sticker: dragging the body moves it, dragging the handle at the bottom right corner
 * scales it, tapping the handle at the top left corner removes it from its parent. The handles
 * and the border are drawn in dispatchDraw, so whether they show is decided at draw time from
 * controlsHidden (which may be set from a background thread).
 */
public abstract class StickerView extends FrameLayout {

    public interface OnStickerListener {
        void onStickerAction();
    }

    /**
     * These are the touch modes. Only one is active per gesture, and UP or CANCEL resets it to
     * MODE_NONE.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_SCALE = 2;
    private static final int MODE_DELETE = 3;

    private OnStickerListener listener;
    /**
     * This flag is read both when drawing and on ACTION_DOWN. While it is set, a touch on a corner
     * counts as a move, not a delete or scale.
     */
    private volatile boolean controlsHidden = false;
    private final float density;
    private final int handleRadius;
    private final int minSize;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mode = MODE_NONE;
    private float downRawX, downRawY;
    private float startTranslationX, startTranslationY;
    private int startWidth, startHeight;
    private boolean moved;

    public StickerView(Context context, OnStickerListener listener) {
        super(context);
        this.listener = listener;
        density = context.getResources().getDisplayMetrics().density;
        // The handles are 12 dp, so at density 2 the radius is 24 px.
        handleRadius = (int) (12 * density);
        // The smallest allowed side is 48 dp of content plus a handle inset on each side. At
        // density 2 that is 96 + 48 = 144 px.
        minSize = (int) (48 * density) + 2 * handleRadius;
        int size = (int) (200 * density);
        // The sticker starts 200 dp square and centred. The scale step relies on this centring.
        setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.GRAY);
        deletePaint.setColor(Color.RED);
        scalePaint.setColor(Color.BLUE);
        markPaint.setColor(Color.WHITE);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * density);
    }

    /** Adds the view that shows the sticker, inset so the handles at the corners fit. */
    protected void addMainView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The inset equals the handle radius, so the handle circles centred at (r, r) and at the
        // opposite corner lie fully inside the view.
        params.setMargins(handleRadius, handleRadius, handleRadius, handleRadius);
        addView(view, params);
    }

    public void setControlItemsHidden(boolean hidden) {
        controlsHidden = hidden;
        // postInvalidate may be called off the UI thread, and the redraw picks up the new flag.
        postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first so the border and handles appear on top of the sticker
        // image.
        super.dispatchDraw(canvas);
        if (controlsHidden) {
            return;
        }
        float r = handleRadius;
        float right = getWidth() - r;
        float bottom = getHeight() - r;
        canvas.drawRect(r, r, right, bottom, borderPaint);
        // delete handle: red circle with a white cross
        canvas.drawCircle(r, r, r, deletePaint);
        float d = r * 0.45f;
        canvas.drawLine(r - d, r - d, r + d, r + d, markPaint);
        canvas.drawLine(r - d, r + d, r + d, r - d, markPaint);
        // scale handle: blue circle with a white square
        canvas.drawCircle(right, bottom, r, scalePaint);
        canvas.drawRect(right - d, bottom - d, right + d, bottom + d, markPaint);
    }

    private boolean inHandle(float x, float y, float cx, float cy) {
        // The hit area is a square reaching 1.5 radii from the handle centre. With r = 24 px, that
        // is a 72 px square.
        float reach = handleRadius * 1.5f;
        return Math.abs(x - cx) <= reach && Math.abs(y - cy) <= reach;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because moving the view changes its own local
                // coordinates during the drag.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                moved = false;
                float r = handleRadius;
                // The delete handle is tested before the scale handle, and any other touch,
                // including a handle touch while controls are hidden, becomes a move.
                if (!controlsHidden && inHandle(event.getX(), event.getY(), r, r)) {
                    mode = MODE_DELETE;
                } else if (!controlsHidden
                        && inHandle(event.getX(), event.getY(), getWidth() - r, getHeight() - r)) {
                    mode = MODE_SCALE;
                    startWidth = getWidth();
                    startHeight = getHeight();
                } else {
                    mode = MODE_MOVE;
                    startTranslationX = getTranslationX();
                    startTranslationY = getTranslationY();
                    // The listener is told only when a move starts, not when a handle is touched.
                    if (listener != null) {
                        listener.onStickerAction();
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                // The deltas are always measured from the down point and applied to the values
                // captured then, so errors do not build up from one move to the next.
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Once the finger passes 8 dp in either direction, lifting it no longer counts as
                // a tap.
                if (Math.abs(dx) > 8 * density || Math.abs(dy) > 8 * density) {
                    moved = true;
                }
                if (mode == MODE_MOVE) {
                    setTranslationX(startTranslationX + dx);
                    setTranslationY(startTranslationY + dy);
                } else if (mode == MODE_SCALE && startWidth > 0 && startHeight > 0) {
                    // The sticker is centred in its parent, so it grows to both sides: twice the
                    // drag keeps the handle under the finger. The aspect ratio is kept.
                    float factor = (startWidth + 2 * dx + startHeight + 2 * dy) / (startWidth + startHeight);
                    // Example: starting at 200x100 with dx 10 and dy 20, the factor is (200 + 20 +
                    // 100 + 40) / 300 = 1.2, giving 240x120.
                    int w = (int) (startWidth * factor);
                    int h = (int) (startHeight * factor);
                    // A size below minSize on either side is skipped, so the sticker keeps its
                    // last valid size.
                    if (w >= minSize && h >= minSize) {
                        ViewGroup.LayoutParams params = getLayoutParams();
                        params.width = w;
                        params.height = h;
                        setLayoutParams(params);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (mode == MODE_DELETE) {
                    // The sticker is removed only if the finger lifts inside the delete handle, so
                    // sliding off it cancels the delete.
                    if (inHandle(event.getX(), event.getY(), handleRadius, handleRadius)
                            && getParent() instanceof ViewGroup) {
                        ((ViewGroup) getParent()).removeView(this);
                    }
                } else if (mode == MODE_MOVE && !moved) {
                    // A move-mode touch that never passed the slop counts as a tap and fires the
                    // click listener.
                    performClick();
                }
                mode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
        }
        // Any other action falls through to FrameLayout's own handling.
        return super.onTouchEvent(event);
    }
}
