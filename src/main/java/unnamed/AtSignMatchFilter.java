package unnamed;

import android.text.util.Linkify;

final class AtSignMatchFilter
    implements Linkify.MatchFilter
{

    /**
     * Rejects a match right after '@', so the host part of an email is not linked as a URL. A
     * match at index 0 is accepted.
     */
    @Override
    public final boolean acceptMatch(CharSequence charsequence, int i, int j)
    {
        boolean flag = true;
        if(i != 0)
            if(charsequence.charAt(i - 1) == '@')
                flag = false;
            else
                return flag;
        return flag;
    }
}
