package com.lanrarix.lanaligy.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

class UtilsTest {

    @Test
    void ccTurnsAmpersandCodesIntoColourCodes() {
        assertEquals("\u00a7aGreen \u00a7lbold & plain", CC.translate("&aGreen &Lbold & plain"));
        assertEquals(List.of("\u00a7cone", "two"), CC.translate(List.of("&cone", "two")));
    }

    @Test
    void tryParseIntGivesNullForANonNumber() {
        assertNull(JavaUtils.tryParseInt("ten"));
        assertEquals(-12, JavaUtils.tryParseInt("-12"));
    }

    @Test
    void completionsKeepWhatStartsWithTheLastArgument() {
        assertEquals(List.of("Shop", "show"), BukkitUtils.getCompletions(new String[] {"give", "sh"}, List.of("Shop", "buy", "show", "help")));
    }
}
