package com.lanrarix.lanaligy.database;

import java.sql.Connection;

public class MySQLInfo {

    private final Connection connection;
    private final String user;
    private final String password;

    public MySQLInfo(Connection connection, String user, String password) {
        this.connection = connection;
        this.user = user;
        this.password = password;
    }

    public Connection getConnection() {
        return this.connection;
    }
}
