package unnamed;

import android.app.Activity;
import android.view.MotionEvent;

import com.qo.android.motion.MotionRecognitionTiltEngine;

/**
 * Plain stand-in for the multi-touch device drivers: a two-finger pinch zooms the attached view by
 * the ratio of the fingers' distance to their distance when the pinch began.
 */
public class MultiTouchController {
    private MultiTouchListener listener;
    private ZoomableView view;
    private MotionRecognitionTiltEngine tiltEngine;
    private float startDistance;
    private float startZoom;

    public void setListener(MultiTouchListener listener) {
        this.listener = listener;
    }

    public void attach(Activity activity, ZoomableView view) {
        this.view = view;
    }

    public void setTiltEngine(MotionRecognitionTiltEngine engine) {
        tiltEngine = engine;
    }

    public void pause() {
        listener.active = false;
    }

    /**
     * @return true when the event belongs to a pinch and was used here
     */
    public boolean handleTouchEvent(MotionEvent ev) {
        if (ev.getPointerCount() < 2 || ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            boolean wasActive = listener.active;
            listener.active = false;
            return wasActive;
        }
        float distance = (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1));
        if (!listener.active) {
            listener.active = true;
            startDistance = distance;
            startZoom = view.getZoom();
        } else if (listener.zoomEnabled && startDistance > 0) {
            view.setZoom(startZoom * distance / startDistance);
        }
        return true;
    }
}
