/*
 * Links the progress dialog's cancel event to the engine request started by OpenActivity, so
 * backing out or pressing Cancel stops the open.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.engine.MxEngine.Request;

class OpenActivityCancelListener implements DialogInterface.OnCancelListener {
    private OpenActivity activity;
    private Request request;

    OpenActivityCancelListener(OpenActivity activity, Request request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        request.cancel();
    }
}
