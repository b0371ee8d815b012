// Stands in for the Copsec client kit's user registration (com.copsec.copsap.appinterface.client.AddUser).
// The kit is not part of this build: it registers no one.
package com.copsec.copsap.appinterface.client;

public class AddUser {

    private String userId;

    private String userName;

    private String email;

    private String addr;

    private String phone;

    private String message;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean add(String host, int port) {
        message = "no Copsec client in this build";
        return false;
    }

    public String getMessage() {
        return message;
    }
}
