/*
 * Null and zero-length strings both count as empty; whitespace does not.
 */
package unnamed;

/**
 * String helpers.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }

}
