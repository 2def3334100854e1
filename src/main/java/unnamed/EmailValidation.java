package unnamed;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * The patterns that register and linkify match text against: the platform's own.
 */
public final class EmailValidation
{
    public static final Pattern EMAIL_ADDRESS_PATTERN = Patterns.EMAIL_ADDRESS;
    public static final Pattern WEB_URL_PATTERN = Patterns.WEB_URL;
    public static final Pattern PHONE_SUPER_PATTERN = Patterns.PHONE;

    private EmailValidation()
    {
    }
}
