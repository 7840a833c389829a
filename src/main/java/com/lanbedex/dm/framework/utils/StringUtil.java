package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.Locale;

/** Null-safe string tests and the text formatting shared by the screens. */
public class StringUtil {

    private StringUtil() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotNullOrEmpty(String value) {
        return !isNullOrEmpty(value);
    }

    /** Renders HTML as styled text without trailing blank lines; null or empty gives null. */
    public static CharSequence formatHTML(String html) {
        if (isNullOrEmpty(html)) {
            return null;
        }
        CharSequence text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(0, end);
    }

    /** Joins the non-empty lines, keeping their styling, one per line. */
    public static CharSequence combineLines(Context context, CharSequence... lines) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (CharSequence line : lines) {
            if (!TextUtils.isEmpty(line)) {
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(line);
            }
        }
        return builder;
    }

    /** Upper-case initials of the first and last names, in the user's locale. */
    public static String getInitials(Context context, String firstName, String lastName) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        StringBuilder initials = new StringBuilder();
        if (isNotNullOrEmpty(firstName)) {
            initials.append(firstName.trim().charAt(0));
        }
        if (isNotNullOrEmpty(lastName)) {
            initials.append(lastName.trim().charAt(0));
        }
        return initials.toString().toUpperCase(locale);
    }
}
