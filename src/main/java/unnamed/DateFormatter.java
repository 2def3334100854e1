/*
 * Builds date-and-time strings for display, either from the Context's locale formats or from the
 * system date_format and time_12_24 settings.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.text.format.DateFormat;

import com.qo.android.quickcommon.OfficeActivity;

import java.util.Date;

public final class DateFormatter
{
    private OfficeActivity activity;
    public int selectedIndex;
    
    public DateFormatter() {
    }
    
    public DateFormatter(final OfficeActivity activity) {
        this.activity = activity;
        this.selectedIndex = 0;
    }
    
    /**
     * Formats the same instant twice, once with the Context's date format and once with its time
     * format, and joins the two with one space.
     */
    public static String formatDateTime(final Context context, final long millis) {
        final Date date = new Date(millis);
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }
    
    public static String formatDate(final Date date, final Context context) {
        final String datePattern = Settings.System.getString(context.getContentResolver(), "date_format");
        String pattern;
        // Only a time_12_24 value of exactly "24" selects 24-hour time; any other value, including
        // an unset one, gives 12-hour time with an AM/PM marker.
        if ("24".equals(Settings.System.getString(context.getContentResolver(), "time_12_24"))) {
            pattern = datePattern + " kk:mm";
        }
        else {
            pattern = datePattern + " hh:mm a";
        }
        return DateFormat.format(pattern, date).toString();
    }
}
