// Stand-in for the Bukkit 1.7.10 API: an RGB colour.
package org.bukkit;

public final class Color {
    public static final Color WHITE = fromRGB(0xFFFFFF);
    public static final Color BLACK = fromRGB(0x000000);
    public static final Color RED = fromRGB(0xFF0000);
    public static final Color GREEN = fromRGB(0x008000);
    public static final Color BLUE = fromRGB(0x0000FF);
    public static final Color YELLOW = fromRGB(0xFFFF00);
    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }

    /**
     * Bits above the low 24 are masked off here, and the three-channel form below checks no range;
     * Bukkit throws IllegalArgumentException in both cases.
     */
    public static Color fromRGB(int rgb) {
        return new Color(rgb & 0xFFFFFF);
    }

    public static Color fromRGB(int red, int green, int blue) {
        return new Color((red << 16) | (green << 8) | blue);
    }

    public int asRGB() {
        return rgb;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Color && ((Color) o).rgb == rgb;
    }

    @Override
    public int hashCode() {
        return rgb;
    }
}
