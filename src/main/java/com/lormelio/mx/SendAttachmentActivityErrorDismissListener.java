/*
 * Closes the send screen after its error. Any dismissal, by button or by back, gives the caller
 * RESULT_CANCELED and finishes the activity.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Dismiss listener of the send error dialog: the activity ends without sending.
 */
class SendAttachmentActivityErrorDismissListener implements DialogInterface.OnDismissListener
{
      private SendAttachmentActivity activity;
      private Exception error;

      SendAttachmentActivityErrorDismissListener(final SendAttachmentActivity activity, final Exception error)
      {
         this.activity = activity;
         this.error = error;
      }

      public void onDismiss(final DialogInterface dialog)
      {
         activity.setResult(Activity.RESULT_CANCELED);
         activity.finish();
      }
}
