package com.lanrarix.lanaligy.commands.apply.argument;

import com.lanrarix.lanaligy.handlers.ApplyHandler;

public class ApplyDeveloperArgument extends ApplyToggleArgument {

    public ApplyDeveloperArgument() {
        super("developer", ApplyHandler::isDeveloper, ApplyHandler::setDeveloper);
    }
}
