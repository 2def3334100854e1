/*
 * Starts the slide that opens or collapses a ReplacePanel. Orientation 1 moves vertically between
 * -contentHeight and 0; any other value moves horizontally between contentWidth and 0. A drag
 * resumes from its tracked offset, a fling picks its direction from the velocity, and the time
 * scales with the distance left. A zero time finishes at once; otherwise the panel's
 * animationListener finishes when the animation ends.
 */
package unnamed;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.qo.android.quickcommon.dialogs.ReplacePanel;

public final class PanelAnimationStarter implements Runnable
{
    private ReplacePanel panel;
    
    public PanelAnimationStarter(final ReplacePanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void run() {
        if (this.panel.state == PanelState.FLYING) {
            // A fling with positive velocity opens the panel; zero or negative velocity collapses
            // it.
            this.panel.collapsed = !(this.panel.velocity > 0.0f);
        }
        int toX;
        int fromX;
        int toY;
        int duration;
        int fromY;
        if (this.panel.orientation == 1) {
            final int height = this.panel.contentHeight;
            if (!this.panel.collapsed) {
                fromY = -height;
                toY = 0;
            }
            else {
                toY = -height;
                fromY = 0;
            }
            // For example, with height 200 while opening, fromY is -200 and toY is 0. A trackY of
            // -150 lies 50 from -200 and 150 from 0, so the panel flips to collapsed, toY becomes
            // -200 and the slide starts at -150.
            if (this.panel.state == PanelState.TRACKING) {
                // continue towards the nearer end, flipping the target state if needed
                if (Math.abs(this.panel.trackY - fromY) < Math.abs(this.panel.trackY - toY)) {
                    this.panel.collapsed = !this.panel.collapsed;
                    toY = fromY;
                }
                fromY = (int)this.panel.trackY;
            }
            else if (this.panel.state == PanelState.FLYING) {
                fromY = (int)this.panel.trackY;
            }
            // For example, animationDuration 300 with 50 of 200 pixels left gives 75; the integer
            // division truncates.
            duration = this.panel.animationDuration * Math.abs(toY - fromY) / this.panel.contentHeight;
            toX = 0;
            fromX = 0;
        }
        else {
            toX = this.panel.contentWidth;
            if (!this.panel.collapsed) {
                fromX = toX;
                toX = 0;
            }
            else {
                fromX = 0;
            }
            if (this.panel.state == PanelState.TRACKING) {
                if (Math.abs(this.panel.trackX - fromX) < Math.abs(this.panel.trackX - toX)) {
                    this.panel.collapsed = !this.panel.collapsed;
                    toX = fromX;
                }
                fromX = (int)this.panel.trackX;
            }
            else if (this.panel.state == PanelState.FLYING) {
                fromX = (int)this.panel.trackX;
            }
            duration = this.panel.animationDuration * Math.abs(toX - fromX) / this.panel.contentWidth;
            toY = 0;
            fromY = 0;
        }
        final ReplacePanel panel = this.panel;
        panel.trackY = 0.0f;
        panel.trackX = 0.0f;
        // A zero duration, for example 300 times 1 pixel over 400 truncating to 0, skips the
        // animation and runs the listener's end steps directly.
        if (duration == 0) {
            this.panel.state = PanelState.READY;
            if (this.panel.collapsed) {
                this.panel.content.setVisibility(View.GONE);
            }
            this.panel.finishAnimation();
        }
        else {
            final TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
            translateAnimation.setDuration(duration);
            translateAnimation.setAnimationListener(this.panel.animationListener);
            translateAnimation.setFillEnabled(true);
            if (this.panel.interpolator != null) {
                translateAnimation.setInterpolator(this.panel.interpolator);
            }
            this.panel.startAnimation(translateAnimation);
        }
    }
}
