/*
 * Cancels the paste's engine request, fixed at construction, when the dialog it listens to is
 * cancelled.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.engine.MxEngine.Request;

class PasteActivityCancelListener implements DialogInterface.OnCancelListener {
    private PasteActivity activity;
    private Request request;

    PasteActivityCancelListener(PasteActivity activity, Request request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        request.cancel();
    }
}
