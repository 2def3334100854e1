/*
 * Holds the engine request of the copy that prepares the attachments, given at construction, so
 * that the dialog's cancel can reach it.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.engine.MxEngine;

/**
 * Cancel listener of the "preparing files" dialog: cancelling stops the copy.
 */
class SendAttachmentActivityCancelListener implements DialogInterface.OnCancelListener
{
      private SendAttachmentActivity activity;
      private MxEngine.Request request;

      SendAttachmentActivityCancelListener(final SendAttachmentActivity activity, final MxEngine.Request request)
      {
         this.activity = activity;
         this.request = request;
      }

      public void onCancel(final DialogInterface dialog)
      {
         request.cancel();
      }
}
