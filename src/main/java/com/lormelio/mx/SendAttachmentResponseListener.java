/*
 * Receives the result of copying non-local files into the temporary attachment folder and passes
 * the copies back to SendAttachmentActivity for sending. On success it rebuilds the file list from
 * the folder, which the activity emptied before starting the copy, and picks the single-file or
 * multiple-file send path. On failure it either finishes quietly on cancellation or shows the send
 * error dialog.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.net.Uri;

import com.qo.logger.Log;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxResponseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;

/**
 * Response listerner for "copyTo", which copies files to a temporary attachment directory, and triggers
 * the send logic.
 *
 */
class SendAttachmentResponseListener implements MxResponseListener<Void>
{
      private SendAttachmentActivity activity;
      private ProgressBarDialog progressDialog;
      private File tempDir;

      SendAttachmentResponseListener(final SendAttachmentActivity activity, final ProgressBarDialog progressDialog,
         final File tempDir)
      {
         this.activity = activity;
         this.progressDialog = progressDialog;
         this.tempDir = tempDir;
      }

      public void handleResponse(final Void response)
      {
         progressDialog.dismiss();
         // The response carries no value (Void), so the copied files are found by listing the
         // folder.
         final File[] filesInTempAttachmentDir = tempDir.listFiles();
         final ArrayList<MxFile> copiedFiles = new ArrayList<MxFile>();
         for (final File f : filesInTempAttachmentDir)
         {
            final MxFile mxFile = new MxFile(f);
            copiedFiles.add(mxFile);
         }
         // Exactly one copy uses the single send, which keeps that file's own MIME type and video
         // handling; zero or several copies go to the multiple send.
         if (copiedFiles.size() == 1)
         {
            final MxFile file = copiedFiles.get(0);
            activity.sendSingleFile(file, file.getMimeType());
         }
         else
         {
            final ArrayList<Uri> uriList = new ArrayList<Uri>();
            for (final MxFile f : copiedFiles)
            {
               uriList.add(MxContentProvider.getContentUriFromMxUri(f));
            }
            activity.sendMultiple(uriList);
         }
      }

      public void handleError(final Exception e)
      {
         progressDialog.dismiss();
         // A cancel from the progress dialog arrives here and ends the activity with
         // RESULT_CANCELED and no error dialog.
         if (e instanceof CancellationException)
         {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
         }
         else
         {
            Log.e(SendAttachmentActivity.TAG, "Error pasting", e);
            activity.showSendError(e);
         }
      }
}
