/*
 * Holds five boolean flags (website, hoster, developer, global, staff) in static fields, with
 * plain getters and setters. Because the fields are static, every caller in the process reads and
 * writes one shared copy. Each flag is false until its setter is called.
 */
package com.lanrarix.lanaligy.handlers;

public class ApplyHandler {


    /**
     * A set from any caller is seen by every later reader. No synchronization is applied to these
     * fields.
     */
    private static boolean website;
    private static boolean hoster;
    private static boolean developer;
    private static boolean global;
    private static boolean staff;

    public static void setDeveloper(boolean developer) {
        ApplyHandler.developer = developer;
    }

    public static void setHoster(boolean hoster) {
        ApplyHandler.hoster = hoster;
    }

    public static boolean isGlobal() {
        return global;
    }

    public static boolean isWebsite() {
        return website;
    }

    public static boolean isHoster() {
        return hoster;
    }

    public static boolean isDeveloper() {
        return developer;
    }

    public static void setGlobal(boolean global) {
        ApplyHandler.global = global;
    }

    public static void setWebsite(boolean website) {
        ApplyHandler.website = website;
    }
    public static boolean isStaff() {
        return staff;
    }

    public static void setStaff(boolean staff) {
        ApplyHandler.staff = staff;
    }
}
