package com.lanrarix.lanaligy.commands.apply.argument;

import com.lanrarix.lanaligy.handlers.ApplyHandler;

public class ApplyStaffArgument extends ApplyToggleArgument {

    public ApplyStaffArgument() {
        super("staff", ApplyHandler::isStaff, ApplyHandler::setStaff);
    }
}
