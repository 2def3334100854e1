/*
 * Checks that ResultClickListener forwards a dialog button to a ResultReceiver and dismisses the
 * dialog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultClickListenerTest {
    @Test
    public void sendsTheButtonAsResultAndDismisses() {
        final List<Integer> codes = new ArrayList<Integer>();
        final List<Bundle> bundles = new ArrayList<Bundle>();
        // With a null Handler, ResultReceiver calls onReceiveResult directly on the sending
        // thread, so the lists are filled as soon as onClick returns.
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                codes.add(resultCode);
                bundles.add(resultData);
            }
        };
        ResultClickListener listener = new ResultClickListener(RuntimeEnvironment.getApplication(), receiver);
        AlertDialog dialog = new AlertDialog.Builder(RuntimeEnvironment.getApplication()).create();
        dialog.show();
        // A button index of 2 arrives as result code 2.
        listener.onClick(dialog, 2);
        listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, (int) codes.get(0));
        // BUTTON_NEGATIVE arrives as result code -1, and the button's own value is in the bundle
        // under "which".
        assertEquals(-1, (int) codes.get(1));
        assertEquals(DialogInterface.BUTTON_NEGATIVE, bundles.get(1).getInt("which"));
        assertFalse(dialog.isShowing());
    }
}
