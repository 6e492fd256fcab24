package com.lanrarix.lanaligy.commands.apply.argument;

import com.lanrarix.lanaligy.handlers.ApplyHandler;

public class ApplyWebsiteArgument extends ApplyToggleArgument {

    public ApplyWebsiteArgument() {
        super("website", ApplyHandler::isWebsite, ApplyHandler::setWebsite);
    }
}
