// Stand-in for Minecraft 1.7.10 (NMS v1_7_R4): what clicking a chat component does.
package net.minecraft.server.v1_7_R4;

public enum EnumClickAction {
    OPEN_URL, OPEN_FILE, TWITCH_USER_INFO, RUN_COMMAND, SUGGEST_COMMAND
}
