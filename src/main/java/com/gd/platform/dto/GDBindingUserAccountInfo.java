package com.gd.platform.dto;

/**
 * One bound account in a login or binding answer: type 3 is an email, 4 a phone.
 */
public class GDBindingUserAccountInfo {
    private int type;
    private String username;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
