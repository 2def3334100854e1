package unnamed;

import android.text.util.Linkify;

final class PhoneNumberMatchFilter
    implements Linkify.MatchFilter
{

    /**
     * Accepts once five digits are seen in [start, end), so "555-12" passes and "12-34" does not.
     */
    @Override
    public final boolean acceptMatch(CharSequence s, int start, int end)
    {
        int digits = 0;
        for(int i = start; i < end; i++)
            if(Character.isDigit(s.charAt(i)) && ++digits >= 5)
                return true;

        return false;
    }
}
