/*
 * Linkify match filter that rejects a match whose preceding character is '@'; a match at position
 * 0 is always accepted.
 */
package unnamed;

import android.text.util.Linkify;

final class AtSignMatchFilter
    implements Linkify.MatchFilter
{

    @Override
    public final boolean acceptMatch(CharSequence s, int start, int end)
    {
        boolean accepted = true;
        if(start != 0)
            if(s.charAt(start - 1) == '@')
                accepted = false;
            else
                return accepted;
        return accepted;
    }
}
