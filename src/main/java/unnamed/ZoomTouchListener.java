package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger moves the view; two fingers scale it by the change in their distance and rotate it
 * by the change in the angle between them.
 */
public class ZoomTouchListener implements View.OnTouchListener {

    private float lastX, lastY;
    private float startDistance, startAngle, startScale, startRotation;

    public ZoomTouchListener() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Points are taken in the parent's frame (through the view's own matrix), so moving,
        // scaling or rotating the view during the gesture does not shift them.
        MotionEvent e = MotionEvent.obtain(event);
        e.transform(view.getMatrix());
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = e.getX(0);
                lastY = e.getY(0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (e.getPointerCount() == 2) {
                    startDistance = distance(e);
                    startAngle = angle(e);
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Carry on moving with a finger that stays down, without a jump.
                int keep = e.getActionIndex() == 0 ? 1 : 0;
                lastX = e.getX(keep);
                lastY = e.getY(keep);
                break;
            case MotionEvent.ACTION_MOVE:
                if (e.getPointerCount() >= 2) {
                    if (startDistance > 0) {
                        float scale = startScale * distance(e) / startDistance;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    view.setRotation(startRotation + angle(e) - startAngle);
                } else {
                    view.setTranslationX(view.getTranslationX() + e.getX(0) - lastX);
                    view.setTranslationY(view.getTranslationY() + e.getY(0) - lastY);
                    lastX = e.getX(0);
                    lastY = e.getY(0);
                }
                break;
        }
        e.recycle();
        return true;
    }

    private static float distance(MotionEvent e) {
        float dx = e.getX(1) - e.getX(0);
        float dy = e.getY(1) - e.getY(0);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
