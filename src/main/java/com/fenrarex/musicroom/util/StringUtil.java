/*
 * Static string helpers: a pattern check for 11-digit mobile numbers, comma joining of arrays and
 * lists, parsing a URL query into a map, pulling the first digit run out of text, and cutting text
 * before or after a separator. Each method is independent and keeps no state.
 */
package com.fenrarex.musicroom.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * Accepts exactly 11 digits starting with 13, 15 (third digit not 4), 17 or 18, so
     * "13800000000" matches and "15412345678" does not.
     */
    public static boolean getIsValidMobile(String mobile) {
        return Pattern.compile("^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$").matcher(mobile).matches();
    }

    public static String fromArray(String[] items) {
        String result = "";
        for (String item : items) {
            // The comma goes in only once the result is non-empty, so {"", "a"} gives "a" while
            // {"a", ""} gives "a,".
            if (!TextUtils.isEmpty(result)) {
                result = result + ",";
            }
            result = result + item;
        }
        return result;
    }

    public static String fromArray(CharSequence[] sequences) {
        String result = "";
        for (CharSequence sequence : sequences) {
            if (!TextUtils.isEmpty(result)) {
                result = result + ",";
            }
            result = result + sequence;
        }
        return result;
    }

    public static String fromList(List<String> list) {
        String result = "";
        for (String item : list) {
            if (!TextUtils.isEmpty(result)) {
                result = result + ",";
            }
            result = result + item;
        }
        return result;
    }

    public static Map<String, String> parseHttpParameter(String query) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(query)) {
            // A dummy scheme and host let Uri parse a bare query string; a null or empty query
            // gives an empty map.
            Uri uri = Uri.parse("http://localhost?" + query);
            for (String name : uri.getQueryParameterNames()) {
                // For a repeated name, getQueryParameter returns the first decoded value, so
                // "a=1&a=2" maps a to "1".
                params.put(name, uri.getQueryParameter(name));
            }
            return params;
        }
        return params;
    }

    public static int parseInt(String text) {
        // Takes the first digit run and ignores signs: "v-12x3" gives 12; with no digits the
        // result is 0.
        Matcher matcher = Pattern.compile("\\d+").matcher(text);
        if (matcher.find()) {
            // A run above 2147483647 makes Integer.parseInt throw NumberFormatException.
            return Integer.parseInt(matcher.group(0));
        }
        return 0;
    }

    public static String substringAfter(String text, String separator) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        if (separator == null) {
            return "";
        }
        int indexOf = text.indexOf(separator);
        // "a=b=c" with "=" gives "b=c"; an empty separator is found at 0 and returns the whole
        // text.
        return indexOf != -1 ? text.substring(separator.length() + indexOf) : "";
    }

    public static String substringAfterLast(String text, String separator) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        if (TextUtils.isEmpty(separator)) {
            return "";
        }
        int lastIndexOf = text.lastIndexOf(separator);
        // "a/b/c" with "/" gives "c"; a separator that ends the text gives "".
        return (lastIndexOf == -1 || lastIndexOf == text.length() - separator.length()) ? "" : text.substring(separator.length() + lastIndexOf);
    }

    public static String substringBefore(String text, String separator) {
        if (TextUtils.isEmpty(text) || separator == null) {
            return text;
        }
        // A non-null empty separator gives "", while an absent separator returns the whole text.
        if (separator.length() == 0) {
            return "";
        }
        int indexOf = text.indexOf(separator);
        return indexOf == -1 ? text : text.substring(0, indexOf);
    }

    public static String substringBeforeLast(String text, String separator) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(separator)) {
            return text;
        }
        int lastIndexOf = text.lastIndexOf(separator);
        // "a.b.c" with "." gives "a.b".
        return lastIndexOf == -1 ? text : text.substring(0, lastIndexOf);
    }
}
