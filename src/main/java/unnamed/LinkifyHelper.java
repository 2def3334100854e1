/*
 * Finds web addresses, email addresses, street addresses and single-pattern matches in text and
 * marks them with link spans. linkifyText is the full pass: it strips earlier ColorLinkSpans,
 * splits the text on spaces, runs the URL and email patterns per word through gatherMatches, adds
 * WebView.findAddress hits via gatherAddresses, prunes overlaps with removeOverlaps and attaches a
 * ColorLinkSpan per survivor through addLinkSpan. addLinks applies one pattern with a scheme
 * prefix, and linkifyRanges swaps link spans over caller-given ranges for LinkClickableSpans.
 */
package unnamed;

import android.text.Spannable;
import android.text.Spanned;
import android.text.util.Linkify;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LinkifyHelper
{

    /**
     * Created once and shared by every call; sUrlMatchFilter rejects a match that directly follows
     * '@'.
     */
    public static final Linkify.MatchFilter sUrlMatchFilter = new AtSignMatchFilter();
    public static final Linkify.MatchFilter sPhoneNumberMatchFilter = new PhoneNumberMatchFilter();
    public static final Linkify.TransformFilter sPhoneNumberTransformFilter = new PhoneNumberTransformFilter();

    // prepends the first prefix unless the url already starts with one of them
    private static final String addDefaultPrefix(String match, String prefixes[], Matcher matcher, Linkify.TransformFilter transformFilter)
    {
        String url;
        // Every call in this class passes null here, so url starts as the matched text itself.
        if(transformFilter != null)
            url = transformFilter.transformUrl(matcher, match);
        else
            url = match;
        boolean noPrefix = true;
        int i = 0;
        while(i < prefixes.length) 
        {
            if(url.regionMatches(true, 0, prefixes[i], 0, prefixes[i].length()))
            {
                noPrefix = false;
                break;
            }
            i++;
        }
        // prefixes must have at least one entry, since prefixes[0] is read when none matched.
        if(noPrefix)
            return prefixes[0] + url;
        return url;
    }

    /**
     * Skipped when the range already has a clickable or email marker span. The span is
     * SPAN_EXCLUSIVE_EXCLUSIVE, so typing at either edge does not extend the link.
     */
    private static final void addLinkSpan(String url, int start, int end, Spannable spannable)
    {
        ClickableSpanMarker clickableSpans[] = spannable.getSpans(start, end, ClickableSpanMarker.class);
        EmailSpanMarker emailSpans[] = spannable.getSpans(start, end, EmailSpanMarker.class);
        if(clickableSpans.length <= 0 && emailSpans.length <= 0)
        {
            ColorLinkSpan linkSpan = new ColorLinkSpan(url);
            linkSpan.setColor(0xff0000ff);
            spannable.setSpan(linkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Sorts by LinkSpec.COMPARATOR, then compares each link with its right neighbour and removes
     * one of an overlapping pair; after a removal the same index is checked again, so the survivor
     * is also compared with the following link.
     */
    private static final void removeOverlaps(ArrayList links)
    {
        Collections.sort(links, LinkSpec.COMPARATOR);
        int count = links.size();
        int j = 0;
        while(j < count - 1) 
        {
            LinkSpec link = (LinkSpec)links.get(j);
            LinkSpec next = (LinkSpec)links.get(j + 1);
            int removed = -1;
            // A pair overlaps when next starts inside link, a test that relies on COMPARATOR's
            // order. A next ending within link goes; otherwise the shorter one goes, so 0..10 with
            // 5..8 drops 5..8 and 0..4 with 2..12 drops 0..4. Equal lengths remove nothing and
            // both stay.
            if(link.start <= next.start && link.end > next.start)
            {
                if(next.end <= link.end)
                    removed = j + 1;
                else
                if(link.end - link.start > next.end - next.start)
                    removed = j + 1;
                else
                if(link.end - link.start < next.end - next.start)
                    removed = j;
            }
            if(removed != -1)
            {
                // count is lowered to match the list and j is kept, so the link now at j + 1 is
                // compared next.
                links.remove(removed);
                count--;
            } else
            {
                j++;
            }
        }
    }

    /**
     * Stored offsets are relative to text, and callers shift them. Matches the filter
     * rejects are dropped.
     */
    private static final void gatherMatches(ArrayList links, CharSequence text, Pattern pattern, String prefixes[], 
            Linkify.MatchFilter matchFilter, Linkify.TransformFilter transformFilter)
    {
        Matcher matcher = pattern.matcher(text);
        while(matcher.find()) 
        {
            int start = matcher.start();
            int end = matcher.end();
            // A null matchFilter accepts every match. In linkifyText the text here is a single
            // word, so sUrlMatchFilter only sees an '@' inside that word.
            if(matchFilter == null || matchFilter.acceptMatch(text, start, end))
            {
                LinkSpec link = new LinkSpec();
                link.url = addDefaultPrefix(matcher.group(0), prefixes, matcher, null);
                link.start = start;
                link.end = end;
                links.add(link);
            }
        }
    }

    /**
     * findAddress runs on the text left after the previous hit, and offset keeps that remainder's
     * offset in text. Hits at 3..8 and then at 2..5 of the rest give 3..8 and 10..13. An address that
     * fails to encode is skipped, but scanning goes on.
     */
    private static final void gatherAddresses(ArrayList links, String text)
    {
        int offset = 0;
        String address;
        String rest = text;
        while((address = WebView.findAddress(rest)) != null)
        {
            // indexOf takes the first occurrence of the returned string as the hit; if it is not
            // found, scanning stops.
            int found = rest.indexOf(address);
            if(found < 0)
                break;
            int end = found + address.length();
            LinkSpec link = new LinkSpec();
            link.start = offset + found;
            link.end = offset + end;
            // Cutting the text after the hit keeps the next search from finding the same address
            // again.
            rest = rest.substring(end);
            offset += end;
            String encoded;
            try
            {
                encoded = URLEncoder.encode(address, "UTF-8");
            }
            catch(UnsupportedEncodingException e)
            {
                continue;
            }
            // URLEncoder turns spaces into '+', so "a b" becomes "geo:0,0?q=a+b".
            link.url = "geo:0,0?q=" + encoded;
            links.add(link);
        }
    }

    /**
     * The lowercased scheme is the only prefix tried. Returns whether any span was added.
     */
    public static final boolean addLinks(Spannable spannable, Pattern pattern, String scheme)
    {
        // A null scheme gives a zero-length prefix, which regionMatches finds at the start of any
        // url, so the match text is used as is.
        String prefix;
        if(scheme == null)
            prefix = "";
        else
            prefix = scheme.toLowerCase();
        Matcher matcher = pattern.matcher(spannable);
        boolean added = false;
        while(matcher.find())
        {
            int start = matcher.start();
            int end = matcher.end();
            // For the phone pattern, a match not at position 0 that follows neither a digit nor
            // white space starts after the next space from start. If there is no space, or that start
            // reaches the match end, the method returns false at once, and spans added earlier remain.
            if(pattern == EmailValidation.PHONE_SUPER_PATTERN && start != 0 && (!Character.isDigit(spannable.charAt(start - 1)) && !Character.isWhitespace(spannable.charAt(start - 1))))
            {
                if(spannable.toString().indexOf(" ", start) == -1)
                    return false;
                // Example: in "ab+1 555" with a match starting at the '+' (index 2), the preceding
                // 'b' triggers this branch, the next space is at 4, and start becomes 5.
                start = 1 + spannable.toString().indexOf(" ", start);
                if(start >= end)
                    return false;
            }
            // The url still comes from the whole match text, even when the span now starts later
            // than the match.
            addLinkSpan(addDefaultPrefix(matcher.group(0), new String[] {
                prefix
            }, matcher, null), start, end, spannable);
            added = true;
        }
        return added;
    }

    /**
     * Returns false when nothing was found, though earlier ColorLinkSpans are removed either way.
     */
    public static final boolean linkifyText(SpannableText text)
    {
        ColorLinkSpan oldLinks[] = text.getSpans(0, text.length(), ColorLinkSpan.class);
        // Clearing earlier ColorLinkSpans first keeps repeated calls from stacking spans on the
        // same text.
        for(int i = -1 + oldLinks.length; i >= 0; i--)
            text.removeSpan(oldLinks[i]);

        ArrayList links = new ArrayList();
        String content = text.toString();
        ArrayList wordLinks = new ArrayList();
        int wordStart = 0;
        // Words split on the space character only, so tabs and newlines stay inside a word, and
        // two spaces in a row give an empty word that the length checks skip.
        int wordEnd = content.indexOf(' ', 0);
        do
        {
            if(wordStart >= content.length())
                break;
            if(wordEnd == -1)
                wordEnd = content.length();
            String word = content.substring(wordStart, wordEnd);
            // A word is tried as a URL only when it is longer than one character, shorter than
            // 2083 and contains a dot; the email test below needs an '@' and fewer than 320
            // characters.
            if(wordEnd - wordStart > 1 && wordEnd - wordStart < 2083 && word.indexOf('.') != -1)
                gatherMatches(wordLinks, word, EmailValidation.WEB_URL_PATTERN, new String[] {
                    "http://", "https://"
                }, sUrlMatchFilter, null);
            if(wordEnd - wordStart > 1 && wordEnd - wordStart < 320 && word.indexOf('@') != -1)
                gatherMatches(wordLinks, word, EmailValidation.EMAIL_ADDRESS_PATTERN, new String[] {
                    "mailto:"
                }, null, null);
            if(!wordLinks.isEmpty())
            {
                LinkSpec link;
                for(Iterator iterator = wordLinks.iterator(); iterator.hasNext(); links.add(link))
                {
                    link = (LinkSpec)iterator.next();
                    // Shifts word-relative offsets by the word's start wordStart to get text offsets.
                    link.start += wordStart;
                    link.end += wordStart;
                }

                // Cleared so the next word's matches are not shifted again by that word's start.
                wordLinks.clear();
            }
            // Skips the space, so in "ab cd" the second word begins at 3.
            wordStart = wordEnd + 1;
            wordEnd = content.indexOf(' ', wordStart);
        } while(true);
        // Addresses are searched over the whole text rather than per word, and their offsets are
        // already text-relative.
        gatherAddresses(links, content);
        removeOverlaps(links);
        if(links.size() == 0)
            return false;
        LinkSpec link;
        // Each survivor goes through addLinkSpan, which can still skip it where a clickable or
        // email marker span lies; true is returned either way.
        for(Iterator iterator = links.iterator(); iterator.hasNext(); addLinkSpan(link.url, link.start, link.end, text))
            link = (LinkSpec)iterator.next();

        return true;
    }

    /**
     * Returns false only for a null or empty ranges array, and true otherwise even when no span
     * was set.
     */
    public static boolean linkifyRanges(SpannableText text, LinkRange ranges[])
    {
        if(ranges == null || ranges.length == 0)
            return false;
        SpanRange linkSpans[] = text.getSpanRanges(ColorLinkSpan.class);
        Arrays.sort(linkSpans, SpanRange.START_ASCENDING);
        for(int i = 0; i < ranges.length; i++)
        {
            int start = ranges[i].start;
            int end = ranges[i].end;
            // A span goes when it covers the range start, covers the range end, or lies strictly
            // inside; for range 5..10, spans 3..6, 8..12 and 6..9 are removed and 11..14 stays.
            for(int k = 0; k < linkSpans.length; k++)
                if(linkSpans[k].getStart() <= start && linkSpans[k].getEnd() >= start || linkSpans[k].getStart() <= end && linkSpans[k].getEnd() >= end || linkSpans[k].getStart() > start && linkSpans[k].getEnd() < end)
                    text.removeSpan(linkSpans[k].getSpan());

            // A range with a null url only clears old link spans and gets no new one.
            if(ranges[i].url != null)
            {
                LinkRange range = ranges[i];
                int linkStart = range.start;
                int linkEnd = range.end;
                if(linkEnd > text.length())
                    linkEnd = text.length();
                ClickableSpanMarker clickableSpans[] = text.getSpans(linkStart, linkEnd, ClickableSpanMarker.class);
                EmailSpanMarker emailSpans[] = text.getSpans(linkStart, linkEnd, EmailSpanMarker.class);
                if(clickableSpans.length <= 0 && emailSpans.length <= 0)
                    text.setSpan(new LinkClickableSpan(range), linkStart, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return true;
    }
}
