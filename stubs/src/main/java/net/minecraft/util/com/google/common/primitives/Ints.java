// Stand-in for the Guava copy that the Minecraft 1.7.10 server relocates; hands on to the real library.
package net.minecraft.util.com.google.common.primitives;

public final class Ints {
    private Ints() {
    }

    public static Integer tryParse(String string) {
        return com.google.common.primitives.Ints.tryParse(string);
    }
}
