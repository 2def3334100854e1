/*
 * Callbacks taking the ReplacePanel concerned, one for closing and one for opening.
 */
package unnamed;

import com.qo.android.quickcommon.dialogs.ReplacePanel;

public interface PanelListener
{
    void onPanelClosed(final ReplacePanel panel);
    
    void onPanelOpened(final ReplacePanel panel);
}
