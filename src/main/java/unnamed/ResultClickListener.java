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

    public ResultClickListener(Context context1, ResultReceiver resultreceiver)
    {
        context = context1;
        receiver = resultreceiver;
    }

    /**
     * Passes 0, 1 and 2 through as the result code and sends -1 for anything else, such as
     * BUTTON_NEGATIVE (-2). The bundle is built even without a receiver, and the dialog is always
     * dismissed.
     */
    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        Bundle bundle = ResultBundles.create(context, i);
        if(receiver != null)
        {
            ResultReceiver resultreceiver = receiver;
            int j;
            if(i == 0)
                j = 0;
            else
            if(i == 2)
                j = 2;
            else
            if(i == 1)
                j = 1;
            else
                j = -1;
            resultreceiver.send(j, bundle);
        }
        dialoginterface.dismiss();
    }
}
