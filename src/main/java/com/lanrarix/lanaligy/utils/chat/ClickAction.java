package com.lanrarix.lanaligy.utils.chat;

import net.minecraft.server.v1_7_R4.EnumClickAction;

public enum ClickAction {

    OPEN_URL, RUN_COMMAND, SUGGEST_COMMAND;

    public EnumClickAction getNMS() {
        return EnumClickAction.valueOf(this.name());
    }
}
