package unnamed;

import android.text.Spannable;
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

/**
 * Marks URLs, email addresses, street addresses and pattern matches in text with link spans.
 */
public final class LinkifyHelper
{

    public static final Linkify.MatchFilter sUrlMatchFilter = new AtSignMatchFilter();
    public static final Linkify.MatchFilter sPhoneNumberMatchFilter = new PhoneNumberMatchFilter();
    public static final Linkify.TransformFilter sPhoneNumberTransformFilter = new PhoneNumberTransformFilter();

    // prepends the first prefix unless the url already starts with one of them
    private static final String addDefaultPrefix(String s, String as[], Matcher matcher, Linkify.TransformFilter transformfilter)
    {
        String s1;
        if(transformfilter != null)
            s1 = transformfilter.transformUrl(matcher, s);
        else
            s1 = s;
        boolean flag = true;
        int i = 0;
        while(i < as.length) 
        {
            if(s1.regionMatches(true, 0, as[i], 0, as[i].length()))
            {
                flag = false;
                break;
            }
            i++;
        }
        if(flag)
            return (new StringBuilder()).append(as[0]).append(s1).toString();
        return s1;
    }

    /**
     * Skipped when the range already has a clickable or email marker span. Flag 33 is
     * SPAN_EXCLUSIVE_EXCLUSIVE, so typing at either edge does not extend the link.
     */
    private static final void addLinkSpan(String s, int i, int j, Spannable spannable)
    {
        ClickableSpanMarker aclickablespanmarker[] = (ClickableSpanMarker[])spannable.getSpans(i, j, ClickableSpanMarker.class);
        EmailSpanMarker aemailspanmarker[] = (EmailSpanMarker[])spannable.getSpans(i, j, EmailSpanMarker.class);
        if(aclickablespanmarker.length <= 0 && aemailspanmarker.length <= 0)
        {
            ColorLinkSpan colorlinkspan = new ColorLinkSpan(s);
            colorlinkspan.setColor(0xff0000ff);
            spannable.setSpan(colorlinkspan, i, j, 33);
        }
    }

    /**
     * After sorting, each pair of neighbours is compared. A span wholly inside the previous one is
     * removed; otherwise the shorter of two overlapping spans is removed, and equal lengths both
     * stay. [0,10) and [5,8) drop [5,8); [0,6) and [4,12) drop [0,6).
     */
    private static final void removeOverlaps(ArrayList arraylist)
    {
        Collections.sort(arraylist, LinkSpec.COMPARATOR);
        int i = arraylist.size();
        int j = 0;
        while(j < i - 1) 
        {
            LinkSpec linkspec = (LinkSpec)arraylist.get(j);
            LinkSpec linkspec1 = (LinkSpec)arraylist.get(j + 1);
            int k = -1;
            if(linkspec.start <= linkspec1.start && linkspec.end > linkspec1.start)
            {
                if(linkspec1.end <= linkspec.end)
                    k = j + 1;
                else
                if(linkspec.end - linkspec.start > linkspec1.end - linkspec1.start)
                    k = j + 1;
                else
                if(linkspec.end - linkspec.start < linkspec1.end - linkspec1.start)
                    k = j;
            }
            // j is not advanced after a removal, so the new neighbour is compared too.
            if(k != -1)
            {
                arraylist.remove(k);
                i--;
            } else
            {
                j++;
            }
        }
    }

    /**
     * Stored offsets are relative to charsequence, and callers shift them. Matches the filter
     * rejects are dropped.
     */
    private static final void gatherMatches(ArrayList arraylist, CharSequence charsequence, Pattern pattern, String as[], 
            Linkify.MatchFilter matchfilter, Linkify.TransformFilter transformfilter)
    {
        Matcher matcher = pattern.matcher(charsequence);
        while(matcher.find()) 
        {
            int i = matcher.start();
            int j = matcher.end();
            if(matchfilter == null || matchfilter.acceptMatch(charsequence, i, j))
            {
                LinkSpec linkspec = new LinkSpec();
                linkspec.url = addDefaultPrefix(matcher.group(0), as, matcher, null);
                linkspec.start = i;
                linkspec.end = j;
                arraylist.add(linkspec);
            }
        }
    }

    /**
     * findAddress runs on the text left after the previous hit, and i keeps that remainder's
     * offset in s. Hits at 3..8 and then at 2..5 of the rest give 3..8 and 10..13. An address that
     * fails to encode is skipped, but scanning goes on.
     */
    private static final void gatherAddresses(ArrayList arraylist, String s)
    {
        int i = 0;
        String s1;
        String s2 = s;
        while((s1 = WebView.findAddress(s2)) != null)
        {
            int j = s2.indexOf(s1);
            if(j < 0)
                break;
            int k = j + s1.length();
            LinkSpec linkspec = new LinkSpec();
            linkspec.start = i + j;
            linkspec.end = i + k;
            s2 = s2.substring(k);
            i += k;
            String s3;
            try
            {
                s3 = URLEncoder.encode(s1, "UTF-8");
            }
            catch(UnsupportedEncodingException unsupportedencodingexception)
            {
                continue;
            }
            linkspec.url = (new StringBuilder()).append("geo:0,0?q=").append(s3).toString();
            arraylist.add(linkspec);
        }
    }

    /**
     * The lowercased s is the only prefix tried. Returns whether any span was added.
     */
    public static final boolean addLinks(Spannable spannable, Pattern pattern, String s)
    {
        String s1;
        if(s == null)
            s1 = "";
        else
            s1 = s.toLowerCase();
        Matcher matcher = pattern.matcher(spannable);
        boolean flag = false;
        while(matcher.find())
        {
            int i = matcher.start();
            int j = matcher.end();
            // For the phone pattern, a match not at position 0 that follows neither a digit nor
            // white space starts after the next space from i. If there is no space, or that start
            // reaches the match end, the method returns false at once, and spans added earlier remain.
            if(pattern == EmailValidation.PHONE_SUPER_PATTERN && i != 0 && (!Character.isDigit(spannable.charAt(i - 1)) && !Character.isWhitespace(spannable.charAt(i - 1))))
            {
                if(spannable.toString().indexOf(" ", i) == -1)
                    return false;
                i = 1 + spannable.toString().indexOf(" ", i);
                if(i >= j)
                    return false;
            }
            addLinkSpan(addDefaultPrefix(matcher.group(0), new String[] {
                s1
            }, matcher, null), i, j, spannable);
            flag = true;
        }
        return flag;
    }

    /**
     * Removes all existing ColorLinkSpans first, even when nothing new is found. The text is split
     * on single spaces. URL candidates need a '.' and 2 to 2082 chars; email candidates need an
     * '@' and 2 to 319 chars.
     */
    public static final boolean linkifyText(SpannableText spannabletext)
    {
        ColorLinkSpan acolorlinkspan[] = (ColorLinkSpan[])spannabletext.getSpans(0, spannabletext.length(), ColorLinkSpan.class);
        for(int i = -1 + acolorlinkspan.length; i >= 0; i--)
            spannabletext.removeSpan(acolorlinkspan[i]);

        ArrayList arraylist = new ArrayList();
        String s = spannabletext.toString();
        ArrayList arraylist1 = new ArrayList();
        int j = 0;
        int k = s.indexOf(' ', 0);
        do
        {
            if(j >= s.length())
                break;
            if(k == -1)
                k = s.length();
            String s1 = s.substring(j, k);
            if(k - j > 1 && k - j < 2083 && s1.indexOf('.') != -1)
                gatherMatches(arraylist1, s1, EmailValidation.WEB_URL_PATTERN, new String[] {
                    "http://", "https://"
                }, sUrlMatchFilter, null);
            if(k - j > 1 && k - j < 320 && s1.indexOf('@') != -1)
                gatherMatches(arraylist1, s1, EmailValidation.EMAIL_ADDRESS_PATTERN, new String[] {
                    "mailto:"
                }, null, null);
            if(!arraylist1.isEmpty())
            {
                LinkSpec linkspec;
                for(Iterator iterator = arraylist1.iterator(); iterator.hasNext(); arraylist.add(linkspec))
                {
                    linkspec = (LinkSpec)iterator.next();
                    // Shifts word-relative offsets by the word's start j to get text offsets.
                    linkspec.start += j;
                    linkspec.end += j;
                }

                arraylist1.clear();
            }
            // Skips the space. A doubled space yields an empty word that the length checks ignore.
            j = k + 1;
            k = s.indexOf(' ', j);
        } while(true);
        // Addresses are searched over the whole text after the word pass, so removeOverlaps sees
        // both kinds.
        gatherAddresses(arraylist, s);
        removeOverlaps(arraylist);
        if(arraylist.size() == 0)
            return false;
        LinkSpec linkspec1;
        for(Iterator iterator1 = arraylist.iterator(); iterator1.hasNext(); addLinkSpan(linkspec1.url, linkspec1.start, linkspec1.end, spannabletext))
            linkspec1 = (LinkSpec)iterator1.next();

        return true;
    }

    /**
     * Null or empty ranges return false with nothing changed. Each range first removes every
     * ColorLinkSpan covering either endpoint or lying strictly inside it. A clickable span is then
     * added only for a non-null url, with its end clamped to the text length and not over marker
     * spans. Returns true even if no span was added.
     */
    public static boolean linkifyRanges(SpannableText spannabletext, LinkRange alinkrange[])
    {
        if(alinkrange == null || alinkrange.length == 0)
            return false;
        SpanRange aspanrange[] = spannabletext.getSpanRanges(ColorLinkSpan.class);
        Arrays.sort(aspanrange, SpanRange.START_ASCENDING);
        for(int i = 0; i < alinkrange.length; i++)
        {
            int j = alinkrange[i].start;
            int k = alinkrange[i].end;
            for(int l = 0; l < aspanrange.length; l++)
                if(aspanrange[l].getStart() <= j && aspanrange[l].getEnd() >= j || aspanrange[l].getStart() <= k && aspanrange[l].getEnd() >= k || aspanrange[l].getStart() > j && aspanrange[l].getEnd() < k)
                    spannabletext.removeSpan(aspanrange[l].getSpan());

            if(alinkrange[i].url != null)
            {
                LinkRange linkrange = alinkrange[i];
                int i1 = linkrange.start;
                int j1 = linkrange.end;
                if(j1 > spannabletext.length())
                    j1 = spannabletext.length();
                ClickableSpanMarker aclickablespanmarker[] = (ClickableSpanMarker[])spannabletext.getSpans(i1, j1, ClickableSpanMarker.class);
                EmailSpanMarker aemailspanmarker[] = (EmailSpanMarker[])spannabletext.getSpans(i1, j1, EmailSpanMarker.class);
                if(aclickablespanmarker.length <= 0 && aemailspanmarker.length <= 0)
                    spannabletext.setSpan(new LinkClickableSpan(linkrange), i1, j1, 33);
            }
        }

        return true;
    }
}
