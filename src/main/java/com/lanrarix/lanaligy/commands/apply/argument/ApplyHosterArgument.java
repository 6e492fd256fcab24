package com.lanrarix.lanaligy.commands.apply.argument;

import com.lanrarix.lanaligy.handlers.ApplyHandler;

public class ApplyHosterArgument extends ApplyToggleArgument {

    public ApplyHosterArgument() {
        super("hoster", ApplyHandler::isHoster, ApplyHandler::setHoster);
    }
}
