/*
 * Panel states; PanelAnimationStarter and PanelAnimationListener set ANIMATING and READY.
 */
package unnamed;

public enum PanelState
{
    ABOUT_TO_ANIMATE, 
    ANIMATING, 
    READY, 
    TRACKING, 
    FLYING;
}
