package com.lanrarix.lanaligy.utils;

import java.text.DecimalFormat;

public final class DateTimeFormats {

    public static final ThreadLocal<DecimalFormat> REMAINING_SECONDS = ThreadLocal.withInitial(() -> new DecimalFormat("0.#"));
    public static final ThreadLocal<DecimalFormat> REMAINING_SECONDS_TRAILING = ThreadLocal.withInitial(() -> new DecimalFormat("0.0"));

    private DateTimeFormats() {
    }
}
