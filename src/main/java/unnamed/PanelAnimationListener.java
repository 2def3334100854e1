package unnamed;

import android.view.animation.Animation;

import com.qo.android.quickcommon.dialogs.ReplacePanel;

/**
 * Moves the panel into ANIMATING when the slide starts and back to READY when it ends.
 */
public final class PanelAnimationListener implements Animation.AnimationListener
{
    private ReplacePanel panel;
    
    public PanelAnimationListener(final ReplacePanel panel) {
        this.panel = panel;
    }
    
    public final void onAnimationEnd(final Animation animation) {
        this.panel.state = PanelState.READY;
        if (this.panel.collapsed) {
            // 8 is View.GONE; a collapsed panel hides its content once the slide is done.
            this.panel.content.setVisibility(8);
        }
        this.panel.finishAnimation();
    }
    
    public final void onAnimationRepeat(final Animation animation) {
    }
    
    public final void onAnimationStart(final Animation animation) {
        this.panel.state = PanelState.ANIMATING;
    }
}
