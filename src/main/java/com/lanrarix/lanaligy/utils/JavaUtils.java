package com.lanrarix.lanaligy.utils;

import java.text.NumberFormat;
import java.util.Locale;

public final class JavaUtils {

    private JavaUtils() {
    }

    public static Integer tryParseInt(String string) {
        try {
            return Integer.parseInt(string);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String format(Number number) {
        return NumberFormat.getInstance(Locale.US).format(number);
    }
}
