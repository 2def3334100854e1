/*
 * Animation callbacks for a ReplacePanel slide. Start marks the panel ANIMATING; end marks it
 * READY, hides collapsed content and calls finishAnimation, the same steps PanelAnimationStarter
 * takes when a slide needs no time.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.qo.android.quickcommon.dialogs.ReplacePanel;

public final class PanelAnimationListener implements Animation.AnimationListener
{
    private ReplacePanel panel;
    
    public PanelAnimationListener(final ReplacePanel panel) {
        this.panel = panel;
    }
    
    public final void onAnimationEnd(final Animation animation) {
        this.panel.state = PanelState.READY;
        if (this.panel.collapsed) {
            // A collapsed panel hides its content once the slide is done.
            this.panel.content.setVisibility(View.GONE);
        }
        // The state is already READY when finishAnimation runs.
        this.panel.finishAnimation();
    }
    
    public final void onAnimationRepeat(final Animation animation) {
    }
    
    public final void onAnimationStart(final Animation animation) {
        this.panel.state = PanelState.ANIMATING;
    }
}
