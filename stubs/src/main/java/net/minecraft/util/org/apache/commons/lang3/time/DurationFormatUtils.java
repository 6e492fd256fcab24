// Stand-in for the commons-lang3 copy that the Minecraft 1.7.10 server relocates; hands on to the real library.
package net.minecraft.util.org.apache.commons.lang3.time;

public final class DurationFormatUtils {
    private DurationFormatUtils() {
    }

    public static String formatDuration(long durationMillis, String format) {
        return org.apache.commons.lang3.time.DurationFormatUtils.formatDuration(durationMillis, format);
    }
}
