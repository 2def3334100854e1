package unnamed;

import android.text.util.Linkify;

import java.util.regex.Matcher;

final class PhoneNumberTransformFilter
    implements Linkify.TransformFilter
{

    /**
     * Keeps only the digits and plus signs of a phone number: "(555) 123-4567" gives "5551234567".
     */
    @Override
    public final String transformUrl(Matcher matcher, String url)
    {
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < url.length(); i++)
        {
            char c = url.charAt(i);
            if(Character.isDigit(c) || c == '+')
                builder.append(c);
        }
        return builder.toString();
    }
}
