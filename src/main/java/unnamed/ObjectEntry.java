/*
 * Holder for a serializable value with a timestamp and an Integer key, plus a static helper that
 * inflates a named layout.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.qo.android.base.ResourceHelper;

import java.io.Serializable;

public final class ObjectEntry
{
    public Serializable value;
    public long timestamp;
    public Integer key;
    
    public ObjectEntry() {
    }
    
    public ObjectEntry(final long timestamp, final Integer key) {
        this.timestamp = timestamp;
        this.key = key;
    }
    
    /**
     * Looks up the layout id by name, inflates it without a parent and sets a 280-pixel minimum
     * width.
     */
    public static View inflateLayout(final Context context, final String layoutName) {
        final int layoutId = ResourceHelper.getLayoutId(layoutName);
        final View view = LayoutInflater.from(context).inflate(layoutId, null);
        view.setMinimumWidth(280);
        return view;
    }
}
