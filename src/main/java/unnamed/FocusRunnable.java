package unnamed;

import android.view.View;

/**
 * Gives its view the focus when run (posted by ColorPickerHolder.postDelayedFocus).
 */
public final class FocusRunnable implements Runnable
{
    private final View view;

    public FocusRunnable(final View view) {
        this.view = view;
    }

    public final void run() {
        this.view.requestFocus();
    }
}
