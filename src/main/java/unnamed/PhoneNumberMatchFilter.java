package unnamed;

import android.text.util.Linkify;

final class PhoneNumberMatchFilter
    implements Linkify.MatchFilter
{

    /**
     * Accepts once five digits are seen in [i, j), so "555-12" passes and "12-34" does not.
     */
    @Override
    public final boolean acceptMatch(CharSequence charsequence, int i, int j)
    {
        int k = 0;
        for(int l = i; l < j; l++)
            if(Character.isDigit(charsequence.charAt(l)) && ++k >= 5)
                return true;

        return false;
    }
}
