/*
 * A plain holder for the logged-in user's id, display name, login type, session id and token, each
 * with its own getter and setter. GDInfoUserDB maps every field to one of its columns.
 */
package com.gd.sdk.dto;

/**
 * The logged-in user's record, kept by GDInfoUserDB.
 */
public class GDInfoUser {
    private String userid;
    private String showname;
    private int loginType;
    private String sessionid;
    private String token;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getShowname() {
        return showname;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Leaves out the session id and the token, so printing or logging this object does not
        // show them.
        return "GDInfoUser{userid=" + userid + ", showname=" + showname + ", loginType=" + loginType + "}";
    }
}
