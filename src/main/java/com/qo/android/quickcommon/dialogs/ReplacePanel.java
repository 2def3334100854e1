package com.qo.android.quickcommon.dialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import unnamed.PanelAnimationListener;
import unnamed.PanelAnimationStarter;
import unnamed.PanelListener;
import unnamed.PanelState;

/**
 * A panel (the find and replace bar) that slides its content in and out: down from the top
 * (orientation 1) or in from the right. open() and close() slide it; a drag on the open panel
 * moves it, and its release or fling slides it to the nearer end (PanelAnimationStarter).
 */
public class ReplacePanel extends FrameLayout
{
    public PanelState state = PanelState.READY;
    public boolean collapsed = true;
    public View content;
    public int orientation = 1;
    public int contentWidth;
    public int contentHeight;
    public float velocity;
    public float trackX;
    public float trackY;
    public int animationDuration = 300;
    public Interpolator interpolator;
    public final PanelAnimationListener animationListener = new PanelAnimationListener(this);
    private final PanelAnimationStarter starter = new PanelAnimationStarter(this);
    private PanelListener listener;
    private VelocityTracker tracker;
    private float downX;
    private float downY;

    public ReplacePanel(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanelListener(final PanelListener listener) {
        this.listener = listener;
    }

    /** The first child is the sliding content; the panel starts closed. */
    @Override
    public void onViewAdded(final View child) {
        super.onViewAdded(child);
        if (content == null) {
            content = child;
            content.setVisibility(View.GONE);
        }
    }

    public void open() {
        slide(false);
    }

    public void close() {
        slide(true);
    }

    private void slide(final boolean collapse) {
        if (state != PanelState.READY || collapsed == collapse) {
            return;
        }
        collapsed = collapse;
        state = PanelState.ABOUT_TO_ANIMATE;
        content.setVisibility(View.VISIBLE);
        requestLayout();
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        contentWidth = content == null ? 0 : content.getWidth();
        contentHeight = content == null ? 0 : content.getHeight();
        if (state == PanelState.ABOUT_TO_ANIMATE) {
            // the slide needs the content's size, known once it is laid out
            removeCallbacks(starter);
            post(starter);
        }
    }

    /** Called when a slide has ended; tells the listener where the panel now is. */
    public void finishAnimation() {
        if (listener != null) {
            if (collapsed) {
                listener.onPanelClosed(this);
            }
            else {
                listener.onPanelOpened(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (state != PanelState.TRACKING && (collapsed || state != PanelState.READY)) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            tracker = VelocityTracker.obtain();
            tracker.addMovement(event);
            state = PanelState.TRACKING;
            collapsed = true;
            return true;
        case MotionEvent.ACTION_MOVE:
            tracker.addMovement(event);
            // the open panel moves towards its closed end: up when vertical, right otherwise
            if (orientation == 1) {
                trackY = Math.max(-contentHeight, Math.min(0, event.getY() - downY));
                setTranslationY(trackY);
            }
            else {
                trackX = Math.max(0, Math.min(contentWidth, event.getX() - downX));
                setTranslationX(trackX);
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            tracker.addMovement(event);
            tracker.computeCurrentVelocity(1000);
            // positive velocity is towards the open end
            velocity = orientation == 1 ? tracker.getYVelocity() : -tracker.getXVelocity();
            tracker.recycle();
            tracker = null;
            if (Math.abs(velocity) > 1000) {
                state = PanelState.FLYING;
            }
            setTranslationX(0);
            setTranslationY(0);
            post(starter);
            return true;
        }
        return false;
    }
}
