// Stand-in for the Lunar Client API's title packet: a title or subtitle with its display, fade-in and fade-out times.
package com.lunarclient.bukkitapi.nethandler.client;

public class LCPacketTitle {
    private final String type;
    private final String message;
    private final long displayTime;
    private final long fadeInTime;
    private final long fadeOutTime;

    public LCPacketTitle(String type, String message, long displayTime, long fadeInTime, long fadeOutTime) {
        this.type = type;
        this.message = message;
        this.displayTime = displayTime;
        this.fadeInTime = fadeInTime;
        this.fadeOutTime = fadeOutTime;
    }
}
