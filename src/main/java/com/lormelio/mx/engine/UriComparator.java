package com.lormelio.mx.engine;

import android.net.Uri;

/**
 * Compares Uris as the same file or folder: a trailing slash or an escaped character makes no
 * difference.
 */
public final class UriComparator
{
    private UriComparator() {
    }

    private static String normalize(final Uri uri) {
        final String s = Uri.decode(uri.toString());
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    public static boolean equals(final Uri a, final Uri b) {
        return normalize(a).equals(normalize(b));
    }
}
