/*
 * Converts between a Uri and its string form for storage, passing null through unchanged both
 * ways.
 */
package com.bravilix.annivcounter.util;

import android.net.Uri;

public class ConverterUtil {
    public static String fromUri(Uri uri) {
        return uri != null ? uri.toString() : null;
    }

    public static Uri toUri(String uriString) {
        return uriString != null ? Uri.parse(uriString) : null;
    }
}
