/*
 * Key listener that swallows Enter in an EditText and hides the given window's keyboard once the
 * key is released.
 */
package com.qo.android.dialogs;

import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import unnamed.ColorPickerHolder;

/**
 * Enter in a dialog's name field hides the keyboard instead of adding a line.
 */
public final class EnterHidesKeyboardListener implements View.OnKeyListener {
    private final EditText editor;
    private final Window window;

    public EnterHidesKeyboardListener(EditText editor, Window window) {
        this.editor = editor;
        this.window = window;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            ColorPickerHolder.hideKeyboard(window);
        }
        // Returning true for both press and release keeps Enter from reaching the field, so no new
        // line is typed; other keys return false.
        return true;
    }
}
