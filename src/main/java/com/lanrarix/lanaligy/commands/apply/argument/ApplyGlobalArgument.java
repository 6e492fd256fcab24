package com.lanrarix.lanaligy.commands.apply.argument;

import com.lanrarix.lanaligy.handlers.ApplyHandler;

public class ApplyGlobalArgument extends ApplyToggleArgument {

    public ApplyGlobalArgument() {
        super("global", ApplyHandler::isGlobal, ApplyHandler::setGlobal);
    }
}
