/*
 * Dialog button listener that turns the pressed button into a result: it builds a Bundle with
 * ResultBundles.create, sends it with a code to an optional ResultReceiver, and dismisses the
 * dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;

public final class ResultClickListener
    implements DialogInterface.OnClickListener
{

    private Context context;
    private ResultReceiver receiver;

    public ResultClickListener(Context context, ResultReceiver receiver)
    {
        this.context = context;
        this.receiver = receiver;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        Bundle bundle = ResultBundles.create(context, which);
        // With a null receiver the bundle is still built but not sent, and the dialog is still
        // dismissed.
        if(receiver != null)
        {
            int resultCode;
            // which values 0, 1 and 2 pass through as the code and every other value becomes -1; a
            // which of -2 sends -1.
            if(which == 0)
                resultCode = 0;
            else
            if(which == 2)
                resultCode = 2;
            else
            if(which == 1)
                resultCode = 1;
            else
                resultCode = -1;
            receiver.send(resultCode, bundle);
        }
        dialog.dismiss();
    }
}
