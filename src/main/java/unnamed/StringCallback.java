/*
 * Callback receiving a Context together with a string value.
 */
package unnamed;

import android.content.Context;

public interface StringCallback
{
    void handle(final Context context, final String s);
}
