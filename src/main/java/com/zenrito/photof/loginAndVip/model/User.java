/*
 * Plain holder of the account fields. password is the only field with a setter, and LoginActivity
 * and UserManager use it to put the locally hashed password back before the user is stored.
 */
package com.zenrito.photof.loginAndVip.model;

/**
 * A signed-in account as the server sends it; password holds the hashed password.
 */
public class User {
    private int id;
    private String username;
    private String nickName;
    private String loginType;
    private String password;
    /**
     * UserManager counts only 1 as VIP, while LoginActivity's buy check looks for 0.
     */
    private int isVip;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getNickName() {
        return nickName;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getIsVip() {
        return isVip;
    }
}
