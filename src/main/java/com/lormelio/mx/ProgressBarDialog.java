/*
 * An AlertDialog that wraps a ProgressBar and a message TextView inflated from a layout. The bar
 * is looked up lazily on first use and starts indeterminate with a maximum of 0. Calling setMax
 * with a positive value switches it to determinate. Both the Cancel button and the back key cancel
 * the dialog, so OnCancelListeners such as the ones set by the open and paste screens run.
 */
package com.lormelio.mx;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qo.android.R;
import com.qo.android.base.ResourceHelper;
import com.lormelio.mx.util.Util;

/**
 * An implementation of a Dialog that will display an Android ProgressBar.  The progress
 * made is indeterminate by default.
 */
public class ProgressBarDialog extends AlertDialog {

    private ProgressBar progressBar;
    
    public ProgressBarDialog(Context context) {
        super(context);
        
        View progressView = getLayoutInflater().inflate(R.layout.progress_bar, null);
        setView(progressView);
        
        setCancelable(true);
        
        String cancel = context.getString(ResourceHelper.getStringId("format_cancel"));
        setButton(AlertDialog.BUTTON_NEGATIVE, cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // cancel, not only dismiss, so the OnCancelListeners stop the request
                dialog.cancel();
            }
        });
        setOnKeyListener(Util.getSearchConsumeKeyListener());
    }
    
    private ProgressBar getProgressBar() {
        // Looked up once and cached. The first lookup also resets the bar to a maximum of 0 and
        // indeterminate mode.
        if(progressBar == null) {
            progressBar = (ProgressBar)findViewById(R.id.progress_bar);
            progressBar.setMax(0);
            progressBar.setIndeterminate(true);
        }
        return progressBar;
    }
    
    private TextView getMessageView() {
        return (TextView)findViewById(R.id.progress_bar_message);
    }

    public int getMax() {
        // A maximum of 0 or less reads as -1, so a fresh dialog reports -1.
        return getProgressBar().getMax() > 0 ? getProgressBar().getMax() : -1;
    }

    public boolean isIndeterminate() {
        return getProgressBar().isIndeterminate();
    }

    public void setIndeterminate(boolean indeterminate) {
        getProgressBar().setIndeterminate(indeterminate);
    }

    public void setMax(int max) {
        getProgressBar().setMax(max);
        // Only a positive max turns indeterminate mode off, while setMax(0) keeps the current
        // mode. For example, setMax(100) followed by setProgress(50) shows the bar half full.
        if(max > 0) {
            progressBar.setIndeterminate(false);
        }
    }

    public void setMessage(String message) {
        getMessageView().setText(message);
    }

    public void setMessageVisible(boolean visible) {
        // Uses INVISIBLE rather than GONE, so the message keeps its space in the layout.
        getMessageView().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setProgress(int progress) {
        getProgressBar().setProgress(progress);
    }

    public void setSecondaryProgress(int progress) {
        getProgressBar().setSecondaryProgress(progress);
    }

}
