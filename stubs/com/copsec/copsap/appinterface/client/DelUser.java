// Stands in for the Copsec client kit's user removal (com.copsec.copsap.appinterface.client.DelUser).
// The kit is not part of this build: it removes no one.
package com.copsec.copsap.appinterface.client;

public class DelUser {

    private String message;

    public boolean delUser(String host, int port, String userId) {
        message = "no Copsec client in this build";
        return false;
    }

    public String getMessage() {
        return message;
    }
}
