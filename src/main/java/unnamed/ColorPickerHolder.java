/*
 * Forwards a tap on the recent-colors list to the color picker: the adapter's color at that
 * position goes to the picker's listener, and the picker is then dismissed. Static helpers build a
 * dialog builder, preferring a class loaded by reflection when its flag is set and falling back to
 * AlertBuilder. The other helpers create objects reflectively, returning null on failure, move
 * focus to a view after a delay, and hide the soft keyboard for a window.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.qo.android.dialogs.ColorPickerDlg;
import com.qo.android.dialogs.RecentColorsAdapter;
import com.qo.logger.Log;

import java.lang.reflect.Constructor;

public final class ColorPickerHolder implements ColorPickListener {
    private ColorPickerDlg picker;
    private RecentColorsAdapter adapter;

    private ColorPickerHolder() {
    }

    public ColorPickerHolder(final ColorPickerDlg picker, final RecentColorsAdapter recentColorsAdapter) {
        this.picker = picker;
        this.adapter = recentColorsAdapter;
    }

    /** {@inheritDoc} */
    @Override
    public final void onColorSelected(final int position) {
        // The color is delivered before dismiss, so the listener runs while the picker is still
        // showing.
        picker.colorListener.onColorPicked(adapter.getColor(position));
        picker.dismiss();
    }

    public static DialogBuilder createDialogBuilder(final Context context) {
        DialogBuilder builder = null;

        // first try Htc dialog
        if (FeatureFlags.hasHTCAlertDialog) {

            final Class[] paramTypes = { Context.class };
            final Object[] args = { context };
            final Constructor constructor;
            try {
                constructor = Class.forName("com.qo.android.dialogs.htc.HtcAlertDialogBuilder").getConstructor(paramTypes);
                // If construction fails, newInstanceSafely returns null, and the next call then
                // throws a NullPointerException. That exception is caught below, builder is reset
                // to null, and the AlertBuilder fallback takes over.
                builder = (DialogBuilder) newInstanceSafely(constructor, args);
                builder.setOnCancelListener(DismissListener.INSTANCE);
            } catch (final Exception e) {
                Log.error(e);
                builder = null;
            }
        }

        // if not available
        if (builder == null) {
            builder = new AlertBuilder(context);
        }

        return builder;
    }

    public static Object newInstanceSafely(final Constructor constructor, final Object[] args) {
        Object object = null;
        try {
            // Any exception from the constructor, including one it throws itself, is logged and
            // turned into a null return.
            object = constructor.newInstance(args);
        } catch (final Exception e) {
            Log.error(e);
        }
        return object;
    }

    public static void postDelayedFocus(final View view) {
        final View rootView = view.getRootView();
        final FocusRunnable finalFocusRunnable = new FocusRunnable(view);
        // FocusRunnable runs 400 ms later on the root view's message queue, not immediately.
        rootView.postDelayed(finalFocusRunnable, 400);
    }

    public static void hideKeyboard(final Window window) {
        final Context context = window.getContext();
        final InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token identifies the window whose keyboard is hidden, and flags
        // 0 hides it unconditionally.
        im.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
    }
}
